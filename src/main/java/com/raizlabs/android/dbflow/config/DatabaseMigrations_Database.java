// Stand-in for the DatabaseDefinition that DBFlow's annotation processor generates for the database class
// io.foxtrot.android.sdk.migrations.DatabaseMigrations: the file DatabaseMigrations.db (DBFlow names an unnamed
// database after its class; foxtrot.db is LocationDbHelper's), its tables (the adapters in the
// tree), the query model of DeliveryStatusAdapter, and the migrations. The @Migration versions did not survive
// decompilation: the migrations run in their declaration order, one version each.
package com.raizlabs.android.dbflow.config;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.android.sdk.migrations.DatabaseMigrations;
import io.foxtrot.android.sdk.models.FlowDriverAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowOperatingHoursTable;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.android.sdk.models.route.FlowVehicleAdapter;
import io.foxtrot.android.sdk.models.route.FlowWarehouseAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.android.sdk.route.database.DeliveryStatusAdapter;

public final class DatabaseMigrations_Database extends DatabaseDefinition {
    public DatabaseMigrations_Database(DatabaseHolder holder) {
        addModelAdapter(new FlowWarehouseAdapter(holder, this), holder);
        addModelAdapter(new FlowVehicleAdapter(this), holder);
        addModelAdapter(new FlowRouteAdapter(holder, this), holder);
        addModelAdapter(new FlowWaypointAdapter(holder, this), holder);
        addModelAdapter(new FlowDeliveryAdapter(this), holder);
        addModelAdapter(new FlowDeliveryAttemptAdapter(holder, this), holder);
        addModelAdapter(new FlowOperatingHoursTable(holder, this), holder);
        addModelAdapter(new FlowRouteSnapshotTable(holder, this), holder);
        addModelAdapter(new FlowPendingOperationAdapter(this), holder);
        addModelAdapter(new FlowDriverAdapter(this), holder);
        addModelAdapter(new TemporalRouteMetaAdapter(this), holder);
        addModelAdapter(new DeviceMetricAdapter(holder, this), holder);
        addQueryModelAdapter(new DeliveryStatusAdapter(holder, this), holder);

        addMigration(1, new DatabaseMigrations.EmptyMigration());
        addMigration(2, new DatabaseMigrations.LegacyRouteModelsMigration());
        addMigration(3, new DatabaseMigrations.RouteModelsProvider());
        addMigration(4, new DatabaseMigrations.RouteWarehouseProvider());
        addMigration(5, new DatabaseMigrations.RouteModelsMigration());
        addMigration(6, new DatabaseMigrations.EndingWarehouseMigration());
        addMigration(7, new DatabaseMigrations.RouteVersionMigration());
        addMigration(8, new DatabaseMigrations.OptimizableMigration());
        addMigration(9, new DatabaseMigrations.DcExtIdMigration());
        addMigration(10, new DatabaseMigrations.SnapshotUploadedCleanupMigration());
        addMigration(11, new DatabaseMigrations.RouteSnapshotCleanupMigration());
        addMigration(12, new DatabaseMigrations.UniqueKeyHashMigration());
        addMigration(13, new DatabaseMigrations.DeviceMetricSequenceMigration());
        addMigration(14, new DatabaseMigrations.EtaMigration());
        addMigration(15, new DatabaseMigrations.DropLogEntryMigration());
        addMigration(16, new DatabaseMigrations.VisibleRouteVersionMigration());
        addMigration(17, new DatabaseMigrations.HasStartedMigration());
        addMigration(18, new DatabaseMigrations.IsStubMigration());
        addMigration(19, new DatabaseMigrations.FoxIdMigration());
        addMigration(20, new DatabaseMigrations.FlushNotifyQueuedMigration());
        addMigration(21, new DatabaseMigrations.QuantityMigration());
        addMigration(22, new DatabaseMigrations.WaitingTimeMigration());
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return DatabaseMigrations.class;
    }

    @Override
    public String getDatabaseName() {
        return "DatabaseMigrations";
    }

    @Override
    public int getDatabaseVersion() {
        return 22;
    }
}
