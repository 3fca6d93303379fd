package io.foxtrot.android.sdk.migrations;

import android.content.Context;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.f_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.structure.i.a_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.j;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowOperatingHoursTable;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowVehicleAdapter;
import io.foxtrot.android.sdk.models.route.FlowWarehouse;
import io.foxtrot.android.sdk.models.route.FlowWarehouseAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.common.core.network.models.RoutingOperation;

import java.util.List;

public class DatabaseMigrations {

    public static class EmptyMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) { }

    }

    public static class LegacyRouteModelsMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            FlowWarehouseAdapter.routeIdIndex.a(db);
            FlowDeliveryAdapter.deliveryFoxIdIndex.a(db);
            FlowDeliveryAdapter.deliveryWpIdIndex.a(db);
            FlowWaypointAdapter.routeIdSequenceIndex.a(db);
            FlowWaypointAdapter.foxIdIndex.a(db);
            FlowPendingOperationAdapter.queueGroupIndex.a(db);
            FlowDeliveryAttemptAdapter.attemptDeliveryIdIndex.a(db);
            FlowDeliveryAttemptAdapter.attemptFoxIdIndex.a(db);
            FlowOperatingHoursTable.waypointIdIndex.a(db);
            FlowVehicleAdapter.vehicleRouteIdIndex.a(db);
            FlowVehicleAdapter.plateNumberIndex.a(db);
        }

    }

    public static class RouteModelsProvider extends b.d.a.a.d.e.b_2 {

        @NonNull
        @Override
        public com.raizlabs.android.dbflow.sql.language.u.b_2 d() {
            return FlowVehicleAdapter.plateNumberIndex;
        }

    }


    public static class RouteWarehouseProvider extends b.d.a.a.d.e.b_2 {

        @NonNull
        @Override
        public com.raizlabs.android.dbflow.sql.language.u.b_2 d() {
            return FlowWaypointAdapter.foxIdIndex;
        }

    }

    public static class RouteModelsMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            FlowWarehouseAdapter.routeIdIndex.a(db);
            FlowDeliveryAdapter.deliveryFoxIdIndex.a(db);
            FlowDeliveryAdapter.deliveryWpIdIndex.a(db);
            FlowWaypointAdapter.routeIdSequenceIndex.a(db);
            FlowWaypointAdapter.foxIdIndex.a(db);
            FlowPendingOperationAdapter.queueGroupIndex.a(db);
            FlowDeliveryAttemptAdapter.attemptDeliveryIdIndex.a(db);
            FlowDeliveryAttemptAdapter.attemptFoxIdIndex.a(db);
            FlowOperatingHoursTable.waypointIdIndex.a(db);
            FlowVehicleAdapter.vehicleRouteIdIndex.a(db);
            FlowVehicleAdapter.plateNumberIndex.a(db);
        }

    }

    public static class EndingWarehouseMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowRoute.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("endingWarehouse_id") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowRoute' ADD COLUMN 'endingWarehouse_id' TEXT;");
                }
            }

        }

    }

    public static class RouteVersionMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowDeliveryAttempt.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("routeVersion") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'routeVersion' INT DEFAULT -2;");
                }
            }

        }

    }

    public static class OptimizableMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowRoute.class).q(0).k(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("optimizable") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowRoute' ADD COLUMN 'optimizable' INTEGER NOT NULL DEFAULT 1;");
                }
            }

        }

    }

    public static class DcExtIdMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowDriver.class).q(0).k(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("dcExtId") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowDriver' ADD COLUMN 'dcExtId' TEXT;");
                }
            }

        }

    }

    public static class SnapshotUploadedCleanupMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {

            p itemQuery = new p();
            CursorWrapper itemCursor = new s(
                    new g<>(itemQuery, FlowPendingOperation.class),
                    FlowPendingOperationAdapter.operationProperty.e(RoutingOperation.SNAPSHOT_UPLOADED.getOperation())
            ).r(1).k(db);

            if (itemCursor != null) {
                f_2 beginTransaction = new f_2();
                new s(
                        new g<>(beginTransaction, FlowPendingOperation.class),
                        FlowPendingOperationAdapter.operationProperty.e(RoutingOperation.SNAPSHOT_UPLOADED.getOperation())
                ).f(db);
            }
        }

    }

    public static class RouteSnapshotCleanupMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {

            p itemQuery = new p();
            CursorWrapper itemCursor = new g<>(itemQuery, FlowRouteSnapshot.class).q(1).k(db);

            if (itemCursor != null) {
                f_2 beginTransaction = new f_2();
                new g<>(beginTransaction, FlowRouteSnapshot.class).f(db);
            }
        }

    }

    public static class UniqueKeyHashMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowDriver.class).q(0).k(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("uniqueKeyHash") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowDriver' ADD COLUMN 'uniqueKeyHash' TEXT;");
                }
            }

        }

    }

    public static class DeviceMetricSequenceMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, DeviceMetric.class).q(0).k(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("sequence") != -1;

                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'DeviceMetric' ADD COLUMN 'sequence' INTEGER;");
                    addColumn.d("ALTER TABLE 'DeviceMetric' ADD COLUMN 'wasClockSynced' INTEGER;");
                    addColumn.d("ALTER TABLE 'DeviceMetric' ADD COLUMN 'installationNonce' INTEGER;");
                }
            }

        }

    }

    public static class EtaMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowWarehouse.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("eta") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'eta' INTEGER;");
                    addColumn.d("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'distanceInMetersFromPreviousWaypoint' INTEGER;");
                    addColumn.d("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'timeInSecondsFromPreviousWaypoint' INTEGER;");
                    addColumn.d("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'isEndingWarehouse' INTEGER NOT NULL DEFAULT 0;");
                }

                // Insert a copy of each warehouse as an ending warehouse
                p migrate = new p();
                List<FlowWarehouse> warehouses = new g<>(migrate, FlowWarehouse.class).n(db);
                if (!warehouses.isEmpty()) {
                    for (FlowWarehouse warehouse : warehouses) {
                        String insertStmt = String.format("INSERT INTO `FlowWarehouse`(`id`,`latitude`,`longitude`,`name`,`address`,`isEndingWarehouse`,`route_id`) VALUES (\"%s\",%s,%s,\"%s\",\"%s\",%s,\"%s\");", UniqueIdHolder.getUniqueId(), warehouse.getLocation().getLatitude(), warehouse.getLocation().getLongitude(), escapeQuotes(warehouse.getName()), escapeQuotes(warehouse.getAddress()), 1, warehouse.getRouteId());
                        a_2 fixed = (a_2) db;
                        fixed.d(insertStmt);
                    }
                }
            }
        }

    }

    public static class DropLogEntryMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            a_2 addColumn = (a_2) db;
            addColumn.d("DROP TABLE IF EXISTS 'FlowLogEntry';");
        }

    }

    public static class VisibleRouteVersionMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowDeliveryAttempt.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("visibleRouteVersion") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'visibleRouteVersion' INT");
                }
            }
        }

    }

    public static class HasStartedMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowRoute.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("hasStarted") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowRoute' ADD COLUMN 'hasStarted' INT");
                    addColumn.d("UPDATE FlowRoute set hasStarted = 1;");
                }
            }
        }

    }

    public static class IsStubMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowWarehouse.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("isStub") != -1;

                if (!flag) {
                    // Add fields if they do not exist
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'isStub' INT");

                    // Mark default warehouses as stubs
                    String updateStatement = "UPDATE FlowWarehouse set isStub = 1 " +
                            "WHERE latitude = 0 AND longitude = 0 " +
                            "AND name = 'Default Warehouse' " +
                            "AND address = 'DC Warehouse';";

                    addColumn.d(updateStatement);
                }
            }
        }

    }

    public static class FoxIdMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowWarehouse.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("foxId") != -1;

                if (!flag) {
                    // Add fields if they do not exist
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowRouteSnapshot' ADD COLUMN 'foxId' INT");
                }
            }
        }

    }

    public static class FlushNotifyQueuedMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowRouteSnapshot.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("flushNotifyQueued") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowRouteSnapshot' ADD COLUMN 'flushNotifyQueued' INTEGER NOT NULL DEFAULT 0;");
                }
            }
        }

    }

    public static class QuantityMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowDeliveryAttempt.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("quantity") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'quantity' REAL");
                }
            }
        }
    }

    public static class WaitingTimeMigration extends b.d.a.a.d.e.a_2 {

        @Override
        public void a(h db) {
            // Check for existence of the new field
            p query = new p();
            CursorWrapper cursor = new g<>(query, FlowWaypoint.class).q(0).k(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("waitingTimeInSeconds") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    a_2 addColumn = (a_2) db;
                    addColumn.d("ALTER TABLE 'FlowWaypoint' ADD COLUMN 'waitingTimeInSeconds' INTEGER");
                }
            }
        }

    }

    // Doubles embedded double quotes so the value stays inside its quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    public static void enableWriteAheadLogging(Context context) {
        try {
            j db = (j) FlowManager.d(DatabaseMigrations.class).j();
            db.setWriteAheadLoggingEnabled(true);
        } catch (Exception e) {
            FlowManager.l(new com.raizlabs.android.dbflow.config.e_2.a_2(context.getApplicationContext()).a());

            j db = (j) FlowManager.d(DatabaseMigrations.class).j();
            db.setWriteAheadLoggingEnabled(true);
        }
    }

}
