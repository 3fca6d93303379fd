/*
 * Maps FlowRoute objects to and from the `FlowRoute` SQLite table through DBFlow's ModelAdapter
 * hooks. The static properties describe the twelve columns for query building; the date column and
 * the three boolean columns pass through converters between model and database types. Insert, save
 * and update each write the route row through the model saver, put the model in the id-keyed model
 * cache, and then run the same operation on each waypoint. Delete removes the cache entry first
 * and then deletes the row and its waypoints. Reads fill the fields from a cursor and fetch each
 * referenced warehouse or vehicle with its own single-row query, and every bind method must follow
 * the column order of the SQL strings at the end of the class.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;
import java.util.Map;

public final class FlowRouteAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Each adapter instance holds its own date converter. The static START_TIME property reaches
     * it by looking up the adapter registered for a class through FlowManager, so the static field
     * never needs a converter of its own.
     */
    private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter = new com.raizlabs.android.dbflow.converter.DateConverter();

    /**
     * Assigned in the constructor from the holder's converter registry, so it is whichever
     * converter is registered for Boolean; the constructor's cast throws if that converter is not
     * a BooleanConverter.
     */
    private final com.raizlabs.android.dbflow.converter.BooleanConverter booleanConverter;

    /**
     * Primary key column; exists and getPrimaryConditionClause both build their `id = ?` condition
     * from it.
     */
    public static final Property<String> ID = new Property<>(FlowRoute.class, "id");

    /**
     * Stored as a Long and exposed as a Date; the getter casts the instance adapter for the given
     * class to FlowRouteAdapter to borrow its dateConverter.
     */
    public static final TypeConvertedProperty<Long, Date> START_TIME = new TypeConvertedProperty<>(FlowRoute.class, "startTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.getInstanceAdapter(adapter_class)).dateConverter;
                }
            });

    public static final Property<Long> FOX_ID = new Property<>(FlowRoute.class, "foxId");

    public static final Property<String> NAME = new Property<>(FlowRoute.class, "name");

    public static final Property<Integer> VERSION = new Property<>(FlowRoute.class, "version");

    /**
     * Stored as an Integer and exposed as a Boolean through the adapter's booleanConverter;
     * HAS_STARTED and OPTIMIZABLE use the same lookup.
     */
    public static final TypeConvertedProperty<Integer, Boolean> IS_FINISHED = new TypeConvertedProperty<>(FlowRoute.class, "isFinished", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.getInstanceAdapter(adapter_class)).booleanConverter;
                }
            });

    public static final TypeConvertedProperty<Integer, Boolean> HAS_STARTED = new TypeConvertedProperty<>(FlowRoute.class, "hasStarted", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.getInstanceAdapter(adapter_class)).booleanConverter;
                }
            });

    /**
     * Holds the id string of the referenced warehouse, not the warehouse itself; the bind methods
     * fill it from model.warehouse.id, and the load methods turn it back into an object with a
     * query.
     */
    public static final Property<String> WAREHOUSE_ID = new Property<>(FlowRoute.class, "warehouse_id");

    /**
     * Same scheme as warehouse_id, but pointing at the ending warehouse; both reference the
     * FlowWarehouse table.
     */
    public static final Property<String> ENDING_WAREHOUSE_ID = new Property<>(FlowRoute.class, "endingWarehouse_id");

    public static final Property<String> VEHICLE_ID = new Property<>(FlowRoute.class, "vehicle_id");

    public static final Property<String> REMAINING_ROUTE_POLYLINE = new Property<>(FlowRoute.class, "remainingRoutePolyline");

    /**
     * Unlike the other two booleans, this column is NOT NULL in the creation query, so every bind
     * and read path substitutes 0 when the value is missing.
     */
    public static final TypeConvertedProperty<Integer, Boolean> OPTIMIZABLE = new TypeConvertedProperty<>(FlowRoute.class, "optimizable", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.getInstanceAdapter(adapter_class)).booleanConverter;
                }
            });

    /**
     * Same order as the columns in the INSERT and UPDATE strings and in the bind methods, from id
     * first to optimizable last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, START_TIME, FOX_ID, NAME, VERSION, IS_FINISHED, HAS_STARTED, WAREHOUSE_ID, ENDING_WAREHOUSE_ID, VEHICLE_ID, REMAINING_ROUTE_POLYLINE, OPTIMIZABLE};

    public FlowRouteAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder manager_config, com.raizlabs.android.dbflow.config.DatabaseDefinition database_definition) {
        super(database_definition);
        // Done here rather than in the field initializer because the converter comes from the
        // database holder, which only the constructor receives.
        booleanConverter = (com.raizlabs.android.dbflow.converter.BooleanConverter) manager_config.getTypeConverterForClass(Boolean.class);
    }

    // Inserts the route, caches it and inserts its waypoints.
    @Override
    public long insert(Object obj) {
        // Order: write the row, cache the instance, then cascade to the waypoints.
        FlowRoute model = (FlowRoute) obj;
        long rowId = getModelSaver().insert(model);
        // Caching by id lets the cacheable loaders return this same instance for later queries on
        // the id.
        getModelCache().addModel(model.id, model);
        // A null waypoint list means there is nothing to cascade; the route row is still inserted.
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                // Each waypoint runs its own insert; the results are not checked, so the returned
                // row id reflects only the route row.
                waypoint.insert();
            }
        }
        return rowId;
    }

    @Override
    public long insert(Object obj, DatabaseWrapper wrapper) {
        FlowRoute model = (FlowRoute) obj;
        // Same steps as insert(Object), but the wrapper is passed to the saver and to every
        // waypoint, so all of the writes go through one database connection, for example within a
        // transaction.
        long rowId = getModelSaver().insert(model, wrapper);
        getModelCache().addModel(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.insert(wrapper);
            }
        }
        return rowId;
    }

    // Reloads the referenced warehouses and vehicle from the foreign key columns.
    @Override
    public void reloadRelationships(Object obj, FlowCursor newInstance) {
        FlowRoute model = (FlowRoute) obj;
        // getColumnIndex returns -1 when the cursor lacks the column, such as with a partial
        // select; the field is then set to null, exactly as for a SQL NULL.
        int index_warehouse = newInstance.getColumnIndex("warehouse_id");
        if (index_warehouse != -1 && !newInstance.isNull(index_warehouse)) {
            // Builds `SELECT * FROM FlowWarehouse WHERE id = ?` and keeps the single result. For a
            // row with warehouse_id "w1" and a null vehicle_id, one warehouse query runs and
            // vehicle is set to null without a query.
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowWarehouse.class), new SQLOperator[0]);
            where.and(FlowWarehouseAdapter.idProperty.eq(newInstance.getString(index_warehouse)));
            model.warehouse = (FlowWarehouse) where.querySingle();
        } else {
            model.warehouse = null;
        }
        // The ending warehouse is fetched from the same table with its own query, so a route whose
        // start and end warehouses share one id gets two separately loaded objects.
        int index_endingWarehouse = newInstance.getColumnIndex("endingWarehouse_id");
        if (index_endingWarehouse != -1 && !newInstance.isNull(index_endingWarehouse)) {
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowWarehouse.class), new SQLOperator[0]);
            where.and(FlowWarehouseAdapter.idProperty.eq(newInstance.getString(index_endingWarehouse)));
            model.endingWarehouse = (FlowWarehouse) where.querySingle();
        } else {
            model.endingWarehouse = null;
        }
        int index_vehicle = newInstance.getColumnIndex("vehicle_id");
        if (index_vehicle != -1 && !newInstance.isNull(index_vehicle)) {
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowVehicle.class), new SQLOperator[0]);
            where.and(FlowVehicleAdapter.idProperty.eq(newInstance.getString(index_vehicle)));
            model.vehicle = (FlowVehicle) where.querySingle();
        } else {
            model.vehicle = null;
        }
    }

    @Override
    public boolean save(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // The returned flag comes only from the route row; waypoint save results are ignored.
        boolean success = getModelSaver().save(model);
        getModelCache().addModel(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.save();
            }
        }
        return success;
    }

    @Override
    public boolean save(Object obj, DatabaseWrapper wrapper) {
        FlowRoute model = (FlowRoute) obj;
        // Wrapper variant: the route and each waypoint are saved on the same connection.
        boolean success = getModelSaver().save(model, wrapper);
        getModelCache().addModel(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.save(wrapper);
            }
        }
        return success;
    }

    // Saves the referenced warehouses and vehicle.
    @Override
    public void saveForeignKeys(Object obj, DatabaseWrapper wrapper) {
        // Only the warehouse and vehicle references are saved here; waypoints are handled by save,
        // insert and update themselves. Null references are skipped.
        FlowRoute model = (FlowRoute) obj;
        if (model.warehouse != null) {
            model.warehouse.save(wrapper);
        }
        if (model.endingWarehouse != null) {
            model.endingWarehouse.save(wrapper);
        }
        if (model.vehicle != null) {
            model.vehicle.save(wrapper);
        }
    }

    @Override
    public boolean update(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // As with save, the model is cached again after updating, and each waypoint is updated on
        // its own.
        boolean success = getModelSaver().update(model);
        getModelCache().addModel(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.update();
            }
        }
        return success;
    }

    @Override
    public boolean update(Object obj, DatabaseWrapper wrapper) {
        FlowRoute model = (FlowRoute) obj;
        // Wrapper variant of update, passing the connection down to every waypoint.
        boolean success = getModelSaver().update(model, wrapper);
        getModelCache().addModel(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.update(wrapper);
            }
        }
        return success;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.queriable.ListModelLoader createListModelLoader() {
        // The cacheable loaders look up the model cache by the caching column (id) before building
        // new instances from the cursor.
        return new com.raizlabs.android.dbflow.sql.queriable.CacheableListModelLoader(FlowRoute.class);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader createSingleModelLoader() {
        return new com.raizlabs.android.dbflow.sql.queriable.CacheableModelLoader(FlowRoute.class);
    }

    // Checks whether a row with the route's id exists.
    @Override
    public boolean exists(Object obj, DatabaseWrapper wrapper) {
        // Runs `SELECT COUNT(*) FROM FlowRoute WHERE id = ?` on the given wrapper, using the same
        // id condition that getPrimaryConditionClause produces.
        FlowRoute model = (FlowRoute) obj;
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return new Where(new From<>(com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf(), FlowRoute.class), new SQLOperator[]{clause}).hasData(wrapper);
    }

    @Override
    public final Class<FlowRoute> getModelClass() {
        return FlowRoute.class;
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // The primary key is the single id column, so the clause holds just one equality.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public void load(Object obj, DatabaseWrapper wrapper) {
        FlowRoute model = (FlowRoute) obj;
        // The superclass reloads the fields from the database; the instance is then cached again
        // so that the cache points at this refreshed object.
        super.load(model, wrapper);
        getModelCache().addModel(model.id, model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // The OrDefault getters fall back to a default when the column is absent or NULL; for
        // strings that default is null.
        model.id = cursor.getStringOrDefault("id");
        int index_startTime = cursor.getColumnIndex("startTime");
        // A missing or NULL startTime is still passed through the converter, as null, instead of
        // being assigned directly.
        if (index_startTime != -1 && !cursor.isNull(index_startTime)) {
            model.startTime = this.dateConverter.getModelValue(cursor.getLong(index_startTime));
        } else {
            model.startTime = this.dateConverter.getModelValue(null);
        }
        // foxId and version both default to null when absent, even though the creation query
        // declares version NOT NULL.
        model.foxId = cursor.getLongOrDefault("foxId", null);
        model.name = cursor.getStringOrDefault("name");
        model.version = cursor.getIntOrDefault("version", null);
        int index_isFinished = cursor.getColumnIndex("isFinished");
        if (index_isFinished != -1 && !cursor.isNull(index_isFinished)) {
            model.isFinished = this.booleanConverter.getModelValue(cursor.getInt(index_isFinished));
        } else {
            model.isFinished = this.booleanConverter.getModelValue(null);
        }
        int index_hasStarted = cursor.getColumnIndex("hasStarted");
        if (index_hasStarted != -1 && !cursor.isNull(index_hasStarted)) {
            model.hasStarted = this.booleanConverter.getModelValue(cursor.getInt(index_hasStarted));
        } else {
            model.hasStarted = this.booleanConverter.getModelValue(null);
        }
        // The three reference lookups repeat reloadRelationships exactly; each non-null id costs
        // one extra query per loaded row.
        int index_warehouse = cursor.getColumnIndex("warehouse_id");
        if (index_warehouse != -1 && !cursor.isNull(index_warehouse)) {
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowWarehouse.class), new SQLOperator[0]);
            where.and(FlowWarehouseAdapter.idProperty.eq(cursor.getString(index_warehouse)));
            model.warehouse = (FlowWarehouse) where.querySingle();
        } else {
            model.warehouse = null;
        }
        int index_endingWarehouse = cursor.getColumnIndex("endingWarehouse_id");
        if (index_endingWarehouse != -1 && !cursor.isNull(index_endingWarehouse)) {
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowWarehouse.class), new SQLOperator[0]);
            where.and(FlowWarehouseAdapter.idProperty.eq(cursor.getString(index_endingWarehouse)));
            model.endingWarehouse = (FlowWarehouse) where.querySingle();
        } else {
            model.endingWarehouse = null;
        }
        int index_vehicle = cursor.getColumnIndex("vehicle_id");
        if (index_vehicle != -1 && !cursor.isNull(index_vehicle)) {
            Where where = new Where(new From<>(new Select(new IProperty[0]), FlowVehicle.class), new SQLOperator[0]);
            where.and(FlowVehicleAdapter.idProperty.eq(cursor.getString(index_vehicle)));
            model.vehicle = (FlowVehicle) where.querySingle();
        } else {
            model.vehicle = null;
        }
        model.remainingRoutePolyline = cursor.getStringOrDefault("remainingRoutePolyline");
        // A missing or NULL optimizable is converted from 0 rather than from null, matching the 0
        // that the bind methods write.
        int index_optimizable = cursor.getColumnIndex("optimizable");
        if (index_optimizable != -1 && !cursor.isNull(index_optimizable)) {
            model.optimizable = this.booleanConverter.getModelValue(cursor.getInt(index_optimizable));
        } else {
            model.optimizable = this.booleanConverter.getModelValue(0);
        }
        // Runs last, after id and every other field are set; its return value is discarded.
        model.getFlowWaypoints();
    }

    @Override
    public Object newInstance() {
        // Blank instance that the loaders fill through loadFromCursor.
        return new FlowRoute();
    }

    // Binds the primary key for the delete statement.
    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object obj) {
        // Position 1 is the only placeholder in getDeleteStatementQuery, `WHERE id=?`.
        sqLiteStatement.bindStringOrNull(1, ((FlowRoute) obj).id);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object obj, int start) {
        // Positions are offset by start; with start 0, id binds at 1 and optimizable at 12,
        // following the order of getCompiledStatementQuery.
        FlowRoute model = (FlowRoute) obj;
        sqLiteStatement.bindStringOrNull(start + 1, model.id);
        // Converters run only on non-null values; a null startTime, isFinished or hasStarted is
        // bound as SQL NULL.
        sqLiteStatement.bindNumberOrNull(start + 2, model.startTime != null ? dateConverter.getDBValue(model.startTime) : null);
        sqLiteStatement.bindNumberOrNull(start + 3, model.foxId);
        sqLiteStatement.bindStringOrNull(start + 4, model.name);
        sqLiteStatement.bindNumberOrNull(start + 5, model.version);
        sqLiteStatement.bindNumberOrNull(start + 6, model.isFinished != null ? booleanConverter.getDBValue(model.isFinished) : null);
        sqLiteStatement.bindNumberOrNull(start + 7, model.hasStarted != null ? booleanConverter.getDBValue(model.hasStarted) : null);
        // A reference is stored as its id; a null reference binds NULL, and a referenced object
        // whose id is null also ends up NULL through bindStringOrNull.
        if (model.warehouse != null) {
            sqLiteStatement.bindStringOrNull(start + 8, model.warehouse.id);
        } else {
            sqLiteStatement.bindNull(start + 8);
        }
        if (model.endingWarehouse != null) {
            sqLiteStatement.bindStringOrNull(start + 9, model.endingWarehouse.id);
        } else {
            sqLiteStatement.bindNull(start + 9);
        }
        if (model.vehicle != null) {
            sqLiteStatement.bindStringOrNull(start + 10, model.vehicle.id);
        } else {
            sqLiteStatement.bindNull(start + 10);
        }
        sqLiteStatement.bindStringOrNull(start + 11, model.remainingRoutePolyline);
        // A null optimizable, or a converter result of null, is written as 0 to satisfy the
        // column's NOT NULL constraint.
        Integer temp12 = model.optimizable != null ? booleanConverter.getDBValue(model.optimizable) : null;
        if (temp12 != null) {
            sqLiteStatement.bindNumberOrNull(start + 12, temp12);
        } else {
            sqLiteStatement.bindLong(start + 12, (long) 0);
        }
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // Keys are backtick-quoted to match the quoted column names used in the SQL strings.
        contentValues.put("`id`", model.id);
        contentValues.put("`startTime`", model.startTime != null ? dateConverter.getDBValue(model.startTime) : null);
        contentValues.put("`foxId`", model.foxId);
        contentValues.put("`name`", model.name);
        contentValues.put("`version`", model.version);
        contentValues.put("`isFinished`", model.isFinished != null ? booleanConverter.getDBValue(model.isFinished) : null);
        contentValues.put("`hasStarted`", model.hasStarted != null ? booleanConverter.getDBValue(model.hasStarted) : null);
        if (model.warehouse != null) {
            contentValues.put("`warehouse_id`", model.warehouse.id);
        } else {
            contentValues.putNull("`warehouse_id`");
        }
        if (model.endingWarehouse != null) {
            contentValues.put("`endingWarehouse_id`", model.endingWarehouse.id);
        } else {
            contentValues.putNull("`endingWarehouse_id`");
        }
        if (model.vehicle != null) {
            contentValues.put("`vehicle_id`", model.vehicle.id);
        } else {
            contentValues.putNull("`vehicle_id`");
        }
        contentValues.put("`remainingRoutePolyline`", model.remainingRoutePolyline);
        Integer temp12 = model.optimizable != null ? booleanConverter.getDBValue(model.optimizable) : null;
        // Same rule as the insert statement: a missing optimizable is stored as 0.
        contentValues.put("`optimizable`", Integer.valueOf(temp12 != null ? temp12 : 0));
    }

    // Binds all columns plus the primary key for the update statement.
    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // Positions 1 to 12 are the SET values and 13 is the WHERE id. Both bind model.id, so a
        // route with id "r1" is rewritten in place, with its id set to "r1" again.
        sqLiteStatement.bindStringOrNull(1, model.id);
        sqLiteStatement.bindNumberOrNull(2, model.startTime != null ? dateConverter.getDBValue(model.startTime) : null);
        sqLiteStatement.bindNumberOrNull(3, model.foxId);
        sqLiteStatement.bindStringOrNull(4, model.name);
        sqLiteStatement.bindNumberOrNull(5, model.version);
        sqLiteStatement.bindNumberOrNull(6, model.isFinished != null ? booleanConverter.getDBValue(model.isFinished) : null);
        sqLiteStatement.bindNumberOrNull(7, model.hasStarted != null ? booleanConverter.getDBValue(model.hasStarted) : null);
        if (model.warehouse != null) {
            sqLiteStatement.bindStringOrNull(8, model.warehouse.id);
        } else {
            sqLiteStatement.bindNull(8);
        }
        if (model.endingWarehouse != null) {
            sqLiteStatement.bindStringOrNull(9, model.endingWarehouse.id);
        } else {
            sqLiteStatement.bindNull(9);
        }
        if (model.vehicle != null) {
            sqLiteStatement.bindStringOrNull(10, model.vehicle.id);
        } else {
            sqLiteStatement.bindNull(10);
        }
        sqLiteStatement.bindStringOrNull(11, model.remainingRoutePolyline);
        Integer temp12 = model.optimizable != null ? booleanConverter.getDBValue(model.optimizable) : null;
        if (temp12 != null) {
            sqLiteStatement.bindNumberOrNull(12, temp12);
        } else {
            sqLiteStatement.bindLong(12,0L);
        }
        sqLiteStatement.bindStringOrNull(13, model.id);
    }

    @Override
    public final String[] createCachingColumns() {
        // The cache key is only the id column; both getCachingColumnValue methods below return
        // that id so the keys from cursors and from models agree.
        return new String[]{"`id`"};
    }

    @Override
    protected com.raizlabs.android.dbflow.sql.saveable.ListModelSaver createListModelSaver() {
        // The list saver goes through the cacheable variant built on this adapter's single-model
        // saver.
        return new com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public boolean delete(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        // The entry is removed by casting the cache to SimpleMapCache and deleting from its
        // underlying map by id, before the row itself is deleted.
        com.raizlabs.android.dbflow.structure.cache.ModelCache<FlowRoute, ?> modelCache = getModelCache();
        String id = model.id;
        ((Map) ((com.raizlabs.android.dbflow.structure.cache.SimpleMapCache) modelCache).getCache()).remove(id);
        boolean success = getModelSaver().delete(model);
        // Waypoints are deleted one at a time after the route row, and their results do not affect
        // the returned flag.
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.delete();
            }
        }
        // The waypoints field is cleared only after the loop has finished deleting every waypoint
        // it returned.
        model.waypoints = null;
        return success;
    }

    @Override
    public boolean delete(Object obj, DatabaseWrapper wrapper) {
        FlowRoute model = (FlowRoute) obj;
        // Wrapper variant: the cache entry is removed the same way, and the route row and its
        // waypoints are deleted on the given connection.
        com.raizlabs.android.dbflow.structure.cache.ModelCache<FlowRoute, ?> modelCache = getModelCache();
        String id = model.id;
        ((Map) ((com.raizlabs.android.dbflow.structure.cache.SimpleMapCache) modelCache).getCache()).remove(id);
        boolean success = getModelSaver().delete(model, wrapper);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.delete(wrapper);
            }
        }
        model.waypoints = null;
        return success;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads the same id value that insert, save and update use as their addModel key.
        return cursor.getString(cursor.getColumnIndex("id"));
    }

    @Override
    public Object getCachingColumnValueFromModel(Object obj) {
        return ((FlowRoute) obj).id;
    }

    @Override
    public final String getCreationQuery() {
        // startTime, name, version and optimizable are NOT NULL. Each of the three foreign keys is
        // DEFERRABLE INITIALLY DEFERRED, so SQLite checks it at commit rather than per statement,
        // and the referenced table names are looked up through FlowManager each time this is
        // called.
        return "CREATE TABLE IF NOT EXISTS `FlowRoute`(`id` TEXT, `startTime` TEXT NOT NULL, `foxId` INTEGER, `name` TEXT NOT NULL, `version` INTEGER NOT NULL, `isFinished` INTEGER, `hasStarted` INTEGER, `warehouse_id` TEXT, `endingWarehouse_id` TEXT, `vehicle_id` TEXT, `remainingRoutePolyline` TEXT, `optimizable` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`warehouse_id`) REFERENCES " + FlowManager.getTableName(FlowWarehouse.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`endingWarehouse_id`) REFERENCES " + FlowManager.getTableName(FlowWarehouse.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`vehicle_id`) REFERENCES " + FlowManager.getTableName(FlowVehicle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is bound by bindToDeleteStatement.
        return "DELETE FROM `FlowRoute` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned already backtick-quoted for direct use in SQL text.
        return "`FlowRoute`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Thirteen placeholders: twelve columns plus the trailing WHERE id, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `FlowRoute` SET `id`=?,`startTime`=?,`foxId`=?,`name`=?,`version`=?,`isFinished`=?,`hasStarted`=?,`warehouse_id`=?,`endingWarehouse_id`=?,`vehicle_id`=?,`remainingRoutePolyline`=?,`optimizable`=? WHERE `id`=?";
    }

    @Override
    public final boolean cachingEnabled() {
        // Turns on the model cache that the insert, save, update, load and delete paths all
        // maintain.
        return true;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twelve placeholders in the same order as ALL_COLUMN_PROPERTIES, bound by
        // bindToInsertStatement.
        return "INSERT INTO `FlowRoute`(`id`,`startTime`,`foxId`,`name`,`version`,`isFinished`,`hasStarted`,`warehouse_id`,`endingWarehouse_id`,`vehicle_id`,`remainingRoutePolyline`,`optimizable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
