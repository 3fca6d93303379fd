/*
 * Brings the DBFlow database schema of the SDK up to date, one migration class per step, each
 * receiving the open database through migrate(DatabaseWrapper). Most steps run a zero-row select
 * to read a table's column names and issue ALTER TABLE only when a column is absent, so running
 * one again on an upgraded table changes nothing. Other steps create indexes only if they are
 * missing, delete stored rows, drop a table, or copy warehouse rows. enableWriteAheadLogging is
 * separate from the migrations: it switches the database helper to write-ahead logging and
 * initialises FlowManager first if the database lookup throws.
 */
package io.foxtrot.android.sdk.migrations;

import android.content.Context;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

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

/**
 * Holds every migration step as a static nested class, and is also the class passed to
 * FlowManager.getDatabase when enableWriteAheadLogging looks up the database.
 */
public class DatabaseMigrations {

    /**
     * Its migrate body does nothing, so the step leaves the schema and data as they are.
     */
    public static class EmptyMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) { }

    }

    /**
     * Creates eleven indexes over the warehouse, delivery, waypoint, pending-operation,
     * delivery-attempt, operating-hours and vehicle tables; createIfNotExists skips any index that
     * is already present, so the step also works on databases that already have some of them.
     */
    public static class LegacyRouteModelsMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            FlowWarehouseAdapter.routeIdIndex.createIfNotExists(db);
            FlowDeliveryAdapter.deliveryFoxIdIndex.createIfNotExists(db);
            FlowDeliveryAdapter.deliveryWpIdIndex.createIfNotExists(db);
            FlowWaypointAdapter.routeIdSequenceIndex.createIfNotExists(db);
            FlowWaypointAdapter.foxIdIndex.createIfNotExists(db);
            FlowPendingOperationAdapter.queueGroupIndex.createIfNotExists(db);
            FlowDeliveryAttemptAdapter.attemptDeliveryIdIndex.createIfNotExists(db);
            FlowDeliveryAttemptAdapter.attemptFoxIdIndex.createIfNotExists(db);
            FlowOperatingHoursTable.waypointIdIndex.createIfNotExists(db);
            FlowVehicleAdapter.vehicleRouteIdIndex.createIfNotExists(db);
            FlowVehicleAdapter.plateNumberIndex.createIfNotExists(db);
        }

    }

    /**
     * DBFlow's IndexPropertyMigration applies the index returned by getIndexProperty, here
     * FlowVehicleAdapter.plateNumberIndex; this class adds no logic of its own.
     */
    public static class RouteModelsProvider extends com.raizlabs.android.dbflow.sql.migration.IndexPropertyMigration {

        @NonNull
        @Override
        public com.raizlabs.android.dbflow.sql.language.property.IndexProperty getIndexProperty() {
            return FlowVehicleAdapter.plateNumberIndex;
        }

    }


    /**
     * Same mechanism as RouteModelsProvider, but returns FlowWaypointAdapter.foxIdIndex.
     */
    public static class RouteWarehouseProvider extends com.raizlabs.android.dbflow.sql.migration.IndexPropertyMigration {

        @NonNull
        @Override
        public com.raizlabs.android.dbflow.sql.language.property.IndexProperty getIndexProperty() {
            return FlowWaypointAdapter.foxIdIndex;
        }

    }

    /**
     * Creates the same eleven indexes, in the same order, as LegacyRouteModelsMigration; because
     * each is created only if missing, running both on one database is harmless.
     */
    public static class RouteModelsMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            FlowWarehouseAdapter.routeIdIndex.createIfNotExists(db);
            FlowDeliveryAdapter.deliveryFoxIdIndex.createIfNotExists(db);
            FlowDeliveryAdapter.deliveryWpIdIndex.createIfNotExists(db);
            FlowWaypointAdapter.routeIdSequenceIndex.createIfNotExists(db);
            FlowWaypointAdapter.foxIdIndex.createIfNotExists(db);
            FlowPendingOperationAdapter.queueGroupIndex.createIfNotExists(db);
            FlowDeliveryAttemptAdapter.attemptDeliveryIdIndex.createIfNotExists(db);
            FlowDeliveryAttemptAdapter.attemptFoxIdIndex.createIfNotExists(db);
            FlowOperatingHoursTable.waypointIdIndex.createIfNotExists(db);
            FlowVehicleAdapter.vehicleRouteIdIndex.createIfNotExists(db);
            FlowVehicleAdapter.plateNumberIndex.createIfNotExists(db);
        }

    }

    public static class EndingWarehouseMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which is all the check below needs.
            CursorWrapper cursor = new From<>(query, FlowRoute.class).limit(0).query(db);

            // A null cursor skips the step entirely, so no column is added.
            if (cursor != null) {
                // Android's Cursor.getColumnIndex returns -1 for an unknown column, so flag is
                // true exactly when the column already exists.
                boolean flag = cursor.getColumnIndex("endingWarehouse_id") != -1;

                if (!flag) {
                    // The cast assumes DBFlow handed in an AndroidDatabase; any other
                    // DatabaseWrapper implementation would throw ClassCastException here.
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowRoute' ADD COLUMN 'endingWarehouse_id' TEXT;");
                }
            }

        }

    }

    public static class RouteVersionMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowDeliveryAttempt.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("routeVersion") != -1;

                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // Rows already in the table receive routeVersion -2 from the DEFAULT clause;
                    // rows inserted later get -2 as well whenever the insert omits the column.
                    addColumn.execSQL("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'routeVersion' INT DEFAULT -2;");
                }
            }

        }

    }

    public static class OptimizableMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowRoute.class).limit(0).query(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("optimizable") != -1;

                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // SQLite accepts NOT NULL on an added column only together with a non-null
                    // default; existing routes therefore end up with optimizable = 1.
                    addColumn.execSQL("ALTER TABLE 'FlowRoute' ADD COLUMN 'optimizable' INTEGER NOT NULL DEFAULT 1;");
                }
            }

        }

    }

    public static class DcExtIdMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowDriver.class).limit(0).query(db);

            if (cursor != null) {

                boolean flag = cursor.getColumnIndex("dcExtId") != -1;

                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowDriver' ADD COLUMN 'dcExtId' TEXT;");
                }
            }

        }

    }

    public static class SnapshotUploadedCleanupMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {

            Select itemQuery = new Select();
            // Probes for at most one pending operation whose operation value equals
            // SNAPSHOT_UPLOADED's operation string.
            CursorWrapper itemCursor = new Where(
                    new From<>(itemQuery, FlowPendingOperation.class),
                    FlowPendingOperationAdapter.operationProperty.eq(RoutingOperation.SNAPSHOT_UPLOADED.getOperation())
            ).limit(1).query(db);

            // The delete depends only on the cursor being non-null, not on whether the probe found
            // a row.
            if (itemCursor != null) {
                Delete beginTransaction = new Delete();
                // Removes every pending-operation row with the SNAPSHOT_UPLOADED operation value;
                // other operations stay queued.
                new Where(
                        new From<>(beginTransaction, FlowPendingOperation.class),
                        FlowPendingOperationAdapter.operationProperty.eq(RoutingOperation.SNAPSHOT_UPLOADED.getOperation())
                ).execute(db);
            }
        }

    }

    public static class RouteSnapshotCleanupMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {

            Select itemQuery = new Select();
            // Probe of FlowRouteSnapshot limited to one row; its only effect is whether the delete
            // below runs.
            CursorWrapper itemCursor = new From<>(itemQuery, FlowRouteSnapshot.class).limit(1).query(db);

            if (itemCursor != null) {
                Delete beginTransaction = new Delete();
                // A DELETE with no WHERE clause clears every stored route snapshot.
                new From<>(beginTransaction, FlowRouteSnapshot.class).execute(db);
            }
        }

    }

    public static class UniqueKeyHashMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowDriver.class).limit(0).query(db);

            if (cursor != null) {

                // Same pattern as DcExtIdMigration, on the same FlowDriver table; the new
                // uniqueKeyHash column is left NULL in existing rows.
                boolean flag = cursor.getColumnIndex("uniqueKeyHash") != -1;

                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowDriver' ADD COLUMN 'uniqueKeyHash' TEXT;");
                }
            }

        }

    }

    public static class DeviceMetricSequenceMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, DeviceMetric.class).limit(0).query(db);

            if (cursor != null) {

                // Only sequence is checked, and all three columns are added together, so a table
                // that already has sequence gets neither wasClockSynced nor installationNonce from
                // this step.
                boolean flag = cursor.getColumnIndex("sequence") != -1;

                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'DeviceMetric' ADD COLUMN 'sequence' INTEGER;");
                    addColumn.execSQL("ALTER TABLE 'DeviceMetric' ADD COLUMN 'wasClockSynced' INTEGER;");
                    addColumn.execSQL("ALTER TABLE 'DeviceMetric' ADD COLUMN 'installationNonce' INTEGER;");
                }
            }

        }

    }

    public static class EtaMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowWarehouse.class).limit(0).query(db);

            if (cursor != null) {
                // eta acts as the marker for all four warehouse columns below; if eta exists, none
                // of the four is added.
                boolean flag = cursor.getColumnIndex("eta") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'eta' INTEGER;");
                    addColumn.execSQL("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'distanceInMetersFromPreviousWaypoint' INTEGER;");
                    addColumn.execSQL("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'timeInSecondsFromPreviousWaypoint' INTEGER;");
                    // Existing warehouses get isEndingWarehouse = 0; the copies inserted below get
                    // 1.
                    addColumn.execSQL("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'isEndingWarehouse' INTEGER NOT NULL DEFAULT 0;");
                }

                // Insert a copy of each warehouse as an ending warehouse
                Select migrate = new Select();
                // The copy loop is not gated by flag: every row currently in FlowWarehouse,
                // including rows already marked isEndingWarehouse, is read and copied each time
                // this step runs with a non-null cursor.
                List<FlowWarehouse> warehouses = new From<>(migrate, FlowWarehouse.class).queryList(db);
                if (!warehouses.isEmpty()) {
                    for (FlowWarehouse warehouse : warehouses) {
                        // For a warehouse at 40.5, -73.9 named A"B with route_id r1, this builds
                        // VALUES ("<new id>",40.5,-73.9,"A""B","<address>",1,"r1"). eta, distance,
                        // time and isStub stay NULL in the copy. Numbers go in unquoted, while the
                        // text fields are wrapped in double quotes.
                        String insertStmt = String.format("INSERT INTO `FlowWarehouse`(`id`,`latitude`,`longitude`,`name`,`address`,`isEndingWarehouse`,`route_id`) VALUES (\"%s\",%s,%s,\"%s\",\"%s\",%s,\"%s\");", UniqueIdHolder.getUniqueId(), warehouse.getLocation().getLatitude(), warehouse.getLocation().getLongitude(), escapeQuotes(warehouse.getName()), escapeQuotes(warehouse.getAddress()), 1, warehouse.getRouteId());
                        AndroidDatabase fixed = (AndroidDatabase) db;
                        // Each copy is a separate execSQL call, so two warehouses produce two
                        // INSERT statements and two new rows.
                        fixed.execSQL(insertStmt);
                    }
                }
            }
        }

    }

    public static class DropLogEntryMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            AndroidDatabase addColumn = (AndroidDatabase) db;
            // IF EXISTS makes this a no-op on databases that never had FlowLogEntry.
            addColumn.execSQL("DROP TABLE IF EXISTS 'FlowLogEntry';");
        }

    }

    public static class VisibleRouteVersionMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowDeliveryAttempt.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("visibleRouteVersion") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // No default is given, so existing delivery attempts hold NULL for
                    // visibleRouteVersion.
                    addColumn.execSQL("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'visibleRouteVersion' INT");
                }
            }
        }

    }

    public static class HasStartedMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowRoute.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("hasStarted") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowRoute' ADD COLUMN 'hasStarted' INT");
                    // The new column starts as NULL, so this UPDATE marks every route already
                    // stored as hasStarted = 1; routes inserted afterwards are not touched by it.
                    addColumn.execSQL("UPDATE FlowRoute set hasStarted = 1;");
                }
            }
        }

    }

    public static class IsStubMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowWarehouse.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("isStub") != -1;

                if (!flag) {
                    // Add fields if they do not exist
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowWarehouse' ADD COLUMN 'isStub' INT");

                    // Mark default warehouses as stubs
                    String updateStatement = "UPDATE FlowWarehouse set isStub = 1 " +
                            "WHERE latitude = 0 AND longitude = 0 " +
                            "AND name = 'Default Warehouse' " +
                            "AND address = 'DC Warehouse';";

                    // Only warehouses matching all four values (0, 0, that name and that address)
                    // get isStub = 1; every other existing warehouse keeps NULL.
                    addColumn.execSQL(updateStatement);
                }
            }
        }

    }

    public static class FoxIdMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowWarehouse.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("foxId") != -1;

                if (!flag) {
                    // Add fields if they do not exist
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    addColumn.execSQL("ALTER TABLE 'FlowRouteSnapshot' ADD COLUMN 'foxId' INT");
                }
            }
        }

    }

    public static class FlushNotifyQueuedMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowRouteSnapshot.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("flushNotifyQueued") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // NOT NULL with DEFAULT 0 leaves every existing snapshot with
                    // flushNotifyQueued = 0.
                    addColumn.execSQL("ALTER TABLE 'FlowRouteSnapshot' ADD COLUMN 'flushNotifyQueued' INTEGER NOT NULL DEFAULT 0;");
                }
            }
        }

    }

    public static class QuantityMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowDeliveryAttempt.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("quantity") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // REAL column affinity stores fractional quantities; existing attempts hold
                    // NULL.
                    addColumn.execSQL("ALTER TABLE 'FlowDeliveryAttempt' ADD COLUMN 'quantity' REAL");
                }
            }
        }
    }

    public static class WaitingTimeMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // Check for existence of the new field
            Select query = new Select();
            CursorWrapper cursor = new From<>(query, FlowWaypoint.class).limit(0).query(db);

            if (cursor != null) {
                boolean flag = cursor.getColumnIndex("waitingTimeInSeconds") != -1;

                // Add fields if they do not exist
                if (!flag) {
                    AndroidDatabase addColumn = (AndroidDatabase) db;
                    // Existing waypoints receive NULL for waitingTimeInSeconds, since no default
                    // is given.
                    addColumn.execSQL("ALTER TABLE 'FlowWaypoint' ADD COLUMN 'waitingTimeInSeconds' INTEGER");
                }
            }
        }

    }

    // Doubles embedded double quotes so the value stays inside its quoted SQL literal
    private static String escapeQuotes(String value) {
        // A null input is returned as null instead of throwing.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Enables write-ahead logging on the FlowSQLiteOpenHelper behind this class's database,
     * initialising FlowManager only if the first attempt throws.
     */
    public static void enableWriteAheadLogging(Context context) {
        try {
            // The cast assumes the helper is a FlowSQLiteOpenHelper; getDatabase throws when
            // FlowManager has not been initialised, which sends control to the catch block.
            FlowSQLiteOpenHelper db = (FlowSQLiteOpenHelper) FlowManager.getDatabase(DatabaseMigrations.class).getHelper();
            db.setWriteAheadLoggingEnabled(true);
        } catch (Exception e) {
            // Using the application context keeps FlowManager from holding the caller's Activity
            // or Service context.
            FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(context.getApplicationContext()).build());

            // This retry is not guarded, so a second failure propagates to the caller.
            FlowSQLiteOpenHelper db = (FlowSQLiteOpenHelper) FlowManager.getDatabase(DatabaseMigrations.class).getHelper();
            db.setWriteAheadLoggingEnabled(true);
        }
    }

}
