/*
 * Maps FlowWarehouse objects to and from the FlowWarehouse SQLite table for DBFlow. The static
 * properties name each column for query building, and three of them fetch a type converter from
 * the registered adapter instance, whose converters the constructor takes from the database
 * holder. The SQL strings, allProperties and the bind methods share one column order: id,
 * latitude, longitude, name, address, isEndingWarehouse, isStub, eta, the two waypoint measures,
 * then route_id. A null Boolean flag is written as 0 on insert and update, and an absent or null
 * flag column is read back as the converter's value for 0.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import support.operations.checks.helpers.OperationValidator;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class FlowWarehouseAdapter extends ModelAdapter {
    /**
     * Column handles used to build typed queries, for example idProperty.eq(id) in exists and
     * getPrimaryConditionClause.
     */
    public static final Property<String> idProperty = new Property<>(FlowWarehouse.class, "id");
    public static final Property<Double> latitudeProperty = new Property<>(FlowWarehouse.class, "latitude");
    public static final Property<Double> longitudeProperty = new Property<>(FlowWarehouse.class, "longitude");
    public static final Property<String> nameProperty = new Property<>(FlowWarehouse.class, "name");
    public static final Property<String> addressProperty = new Property<>(FlowWarehouse.class, "address");
    /**
     * Boolean column stored as an Integer; the converter is an instance field, so this static
     * property fetches it at use time through the adapter registered for the given class.
     */
    public static final TypeConvertedProperty<Integer, Boolean> isEndingWarehouseProperty = new TypeConvertedProperty<>(FlowWarehouse.class, "isEndingWarehouse", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> cls) {
            // The cast needs the adapter registered for cls to be a FlowWarehouseAdapter, which
            // holds when cls is FlowWarehouse.
            return ((FlowWarehouseAdapter) FlowManager.getInstanceAdapter(cls)).booleanConverter;
        }
    });

    /**
     * Same lookup as isEndingWarehouseProperty, for the nullable isStub column.
     */
    public static final TypeConvertedProperty<Integer, Boolean> isStubProperty = new TypeConvertedProperty<>(FlowWarehouse.class, "isStub", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> cls) {
            return ((FlowWarehouseAdapter) FlowManager.getInstanceAdapter(cls)).booleanConverter;
        }
    });
    /**
     * Date column handled through the adapter's dateConverter, fetched the same way as the Boolean
     * converters.
     */
    public static final TypeConvertedProperty<Long, Date> etaProperty = new TypeConvertedProperty<>(FlowWarehouse.class, "eta", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> cls) {
            return ((FlowWarehouseAdapter) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });

    public static final Property<Long> distanceInMetersFromPreviousWaypointProperty = new Property<>(FlowWarehouse.class, "distanceInMetersFromPreviousWaypoint");
    public static final Property<Long> timeInSecondsFromPreviousWaypointProperty = new Property<>(FlowWarehouse.class, "timeInSecondsFromPreviousWaypoint");
    /**
     * Maps to the route_id column, which is the foreign key to the route table and backs
     * routeIdIndex.
     */
    public static final Property<String> routeIdProperty = new Property<>(FlowWarehouse.class, "route_id");

    /**
     * Lists every column in the same order as the INSERT and UPDATE statements, 11 in all.
     */
    public static final IProperty[] allProperties = {
            idProperty,
            latitudeProperty,
            longitudeProperty,
            nameProperty,
            addressProperty,
            isEndingWarehouseProperty,
            isStubProperty,
            etaProperty,
            distanceInMetersFromPreviousWaypointProperty,
            timeInSecondsFromPreviousWaypointProperty,
            routeIdProperty
    };

    /**
     * Non-unique index named warehouseRouteIdIndex on route_id, for looking up warehouses by
     * route.
     */
    public static final IndexProperty<FlowWarehouse> routeIdIndex = new IndexProperty("warehouseRouteIdIndex", false, FlowWarehouse.class, routeIdProperty);

    // Converters for Date and Boolean columns, taken from the database holder
    private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;
    /**
     * Both casts in the constructor assume the holder registers DBFlow's own DateConverter and
     * BooleanConverter for these types; another converter class would throw ClassCastException
     * there.
     */
    private final com.raizlabs.android.dbflow.converter.BooleanConverter booleanConverter;

    public FlowWarehouseAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
        super(definition);
        // The holder is asked by Java type, so these are the converters registered for Date and
        // Boolean across the database.
        this.dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) holder.getTypeConverterForClass(Date.class);
        this.booleanConverter = (com.raizlabs.android.dbflow.converter.BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    // Model class of this adapter
    @Override
    public final Class<FlowWarehouse> getModelClass() {
        return FlowWarehouse.class;
    }

    // Update statement; the last parameter is the id for the WHERE clause
    @Override
    public final String getUpdateStatementQuery() {
        // Eleven SET placeholders follow the column order, and the twelfth is the id in the WHERE
        // clause, matching bindToUpdateStatement.
        return "UPDATE `FlowWarehouse` SET `id`=?,`latitude`=?,`longitude`=?,`name`=?,`address`=?,`isEndingWarehouse`=?,`isStub`=?,`eta`=?,`distanceInMetersFromPreviousWaypoint`=?,`timeInSecondsFromPreviousWaypoint`=?,`route_id`=? WHERE `id`=?";
    }

    // Quoted table name
    @Override
    public final String getTableName() {
        // Backticks quote the name so it is used literally in SQL.
        return "`FlowWarehouse`";
    }

    // Delete statement by id
    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is bound by bindToDeleteStatement.
        return "DELETE FROM `FlowWarehouse` WHERE `id`=?";
    }

    // Insert statement for all columns
    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders in column order; bindToInsertStatement fills them at start+1 through
        // start+11.
        return "INSERT INTO `FlowWarehouse`(`id`,`latitude`,`longitude`,`name`,`address`,`isEndingWarehouse`,`isStub`,`eta`,`distanceInMetersFromPreviousWaypoint`,`timeInSecondsFromPreviousWaypoint`,`route_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Table creation statement, referencing the route table by its resolved name
    @Override
    public final String getCreationQuery() {
        // The route table name is looked up from FlowManager each call and spliced into the
        // FOREIGN KEY clause, so FlowRoute must be a registered model; the clause cascades route
        // updates and deletes to warehouses and defers the check until commit.
        return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowWarehouse`(`id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `isEndingWarehouse` INTEGER NOT NULL, `isStub` INTEGER, `eta` TEXT, `distanceInMetersFromPreviousWaypoint` INTEGER, `timeInSecondsFromPreviousWaypoint` INTEGER, `route_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`route_id`) REFERENCES ")
                .append(FlowManager.getTableName(FlowRoute.class))
                .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
    }

    // Fills content values for an insert; missing booleans are stored as 0
    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        Integer flagValue;
        // Keys are the backtick-quoted column names, matching the column names used in the SQL
        // strings.
        contentValues.put("`id`", flowWarehouse.id);
        contentValues.put("`latitude`", flowWarehouse.latitude);
        contentValues.put("`longitude`", flowWarehouse.longitude);
        contentValues.put("`name`", flowWarehouse.name);
        contentValues.put("`address`", flowWarehouse.address);
        Boolean flag = flowWarehouse.isEndingWarehouse;
        // A missing flag gives a null flagValue, which the next line turns into 0 so the NOT NULL
        // isEndingWarehouse column still gets a value.
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        } else {
            flagValue = null;
        }
        contentValues.put("`isEndingWarehouse`", Integer.valueOf(flagValue != null ? flagValue.intValue() : 0));
        // flagValue is reassigned on both branches, so the earlier flag's value cannot carry over
        // into isStub.
        flag = flowWarehouse.isStub;
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        } else {
            flagValue = null;
        }
        contentValues.put("`isStub`", Integer.valueOf(flagValue != null ? flagValue.intValue() : 0));
        Date eta = flowWarehouse.eta;
        // A null eta is stored as SQL NULL instead of going through the converter.
        contentValues.put("`eta`", eta != null ? this.dateConverter.getDBValue(eta) : null);
        contentValues.put("`distanceInMetersFromPreviousWaypoint`", flowWarehouse.distanceInMetersFromPreviousWaypoint);
        contentValues.put("`timeInSecondsFromPreviousWaypoint`", flowWarehouse.timeInSecondsFromPreviousWaypoint);
        // The model's route field holds the route id string written to route_id.
        contentValues.put("`route_id`", flowWarehouse.route);
    }

    // Binds the insert parameters after the given offset; missing booleans are bound as 0
    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model, int start) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        // Starting at null means a missing isEndingWarehouse leaves flagValue null and binds 0.
        Integer flagValue = null;
        // SQLite parameters are 1-based, so with start 0 the columns bind to positions 1 through
        // 11.
        statement.bindStringOrNull(start + 1, flowWarehouse.id);
        statement.bindDoubleOrNull(start + 2, flowWarehouse.latitude);
        statement.bindDoubleOrNull(start + 3, flowWarehouse.longitude);
        statement.bindStringOrNull(start + 4, flowWarehouse.name);
        statement.bindStringOrNull(start + 5, flowWarehouse.address);
        Boolean flag = flowWarehouse.isEndingWarehouse;
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        }
        // Binding 0 instead of NULL keeps the NOT NULL constraint on isEndingWarehouse satisfied.
        if (flagValue != null) {
            statement.bindNumberOrNull(start + 6, flagValue);
        } else {
            statement.bindLong(start + 6, 0L);
        }
        // flagValue is reset to null on the else branch so a true isEndingWarehouse value is not
        // reused for a null isStub.
        flag = flowWarehouse.isStub;
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.bindNumberOrNull(start + 7, flagValue);
        } else {
            statement.bindLong(start + 7, 0L);
        }
        Date eta = flowWarehouse.eta;
        // The converted date is bound as a number; a null eta binds SQL NULL.
        statement.bindNumberOrNull(start + 8, eta != null ? this.dateConverter.getDBValue(eta) : null);
        statement.bindNumberOrNull(start + 9, flowWarehouse.distanceInMetersFromPreviousWaypoint);
        statement.bindNumberOrNull(start + 10, flowWarehouse.timeInSecondsFromPreviousWaypoint);
        statement.bindStringOrNull(start + 11, flowWarehouse.route);
    }

    // Reads the row at the cursor into the model; missing booleans read as 0
    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        // The OrDefault getters fall back to null when the column is missing from the cursor or
        // its value is NULL.
        flowWarehouse.id = cursor.getStringOrDefault("id");
        flowWarehouse.latitude = cursor.getDoubleOrDefault("latitude", (Double) null);
        flowWarehouse.longitude = cursor.getDoubleOrDefault("longitude", (Double) null);
        flowWarehouse.name = cursor.getStringOrDefault("name");
        flowWarehouse.address = cursor.getStringOrDefault("address");
        // getColumnIndex returns -1 when the query did not select this column, so partial
        // projections still load without error.
        int columnIndex = cursor.getColumnIndex("isEndingWarehouse");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            // An absent or NULL flag column is converted from 0, so the model gets the same value
            // a null flag was written as.
            flowWarehouse.isEndingWarehouse = this.booleanConverter.getModelValue(0);
        } else {
            flowWarehouse.isEndingWarehouse = this.booleanConverter.getModelValue(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("isStub");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            flowWarehouse.isStub = this.booleanConverter.getModelValue(0);
        } else {
            flowWarehouse.isStub = this.booleanConverter.getModelValue(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("eta");
        // An absent or NULL eta goes through the converter with null rather than reading a number.
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            flowWarehouse.eta = this.dateConverter.getModelValue(null);
        } else {
            // The stored number is read as a long and turned back into a Date by the converter.
            flowWarehouse.eta = this.dateConverter.getModelValue(cursor.getLong(columnIndex));
        }
        flowWarehouse.distanceInMetersFromPreviousWaypoint = cursor.getLongOrDefault("distanceInMetersFromPreviousWaypoint", (Long) null);
        flowWarehouse.timeInSecondsFromPreviousWaypoint = cursor.getLongOrDefault("timeInSecondsFromPreviousWaypoint", (Long) null);
        // The route_id column is read back into the route field, mirroring the write side.
        flowWarehouse.route = cursor.getStringOrDefault("route_id");
    }

    // Whether a row with this warehouse's id exists
    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        // Runs a count query over FlowWarehouse filtered by the model's id and asks the resulting
        // query whether it has data.
        Select select = SQLite.selectCountOf();
        From from = new From(select, FlowWarehouse.class);
        SQLOperator[] conditions = new SQLOperator[1];
        OperatorGroup clause = OperatorGroup.clause();
        // Matching is on id alone, the table's primary key.
        clause.and(idProperty.eq(flowWarehouse.id));
        conditions[0] = clause;
        return new Where(from, conditions).hasData(wrapper);
    }

    // Condition matching this warehouse's id
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        OperatorGroup clause = OperatorGroup.clause();
        // Builds the same id-only condition as exists, for operations that target this model's
        // row.
        clause.and(idProperty.eq(flowWarehouse.id));
        return clause;
    }

    @Override
    public Object newInstance() {
        return new FlowWarehouse();
    }

    // Binds the id for the delete statement
    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
        // Position 1 is the only placeholder in the delete statement.
        statement.bindStringOrNull(1, ((FlowWarehouse) model).id);
    }

    // Binds the update parameters; the id is bound again for the WHERE clause
    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        Integer flagValue;
        // Positions 1 through 11 follow the column order of the SET list.
        statement.bindStringOrNull(1, flowWarehouse.id);
        statement.bindDoubleOrNull(2, flowWarehouse.latitude);
        statement.bindDoubleOrNull(3, flowWarehouse.longitude);
        statement.bindStringOrNull(4, flowWarehouse.name);
        statement.bindStringOrNull(5, flowWarehouse.address);
        // Null flags bind 0 here too, as on insert, so updates keep the NOT NULL column filled.
        Boolean flag = flowWarehouse.isEndingWarehouse;
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.bindNumberOrNull(6, flagValue);
        } else {
            statement.bindLong(6, 0L);
        }
        flag = flowWarehouse.isStub;
        // flagValue is reset on the else branch so the previous flag's value is not bound for
        // isStub.
        if (flag != null) {
            flagValue = this.booleanConverter.getDBValue(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.bindNumberOrNull(7, flagValue);
        } else {
            statement.bindLong(7, 0L);
        }
        Date eta = flowWarehouse.eta;
        // Same date conversion as on insert, with SQL NULL for a missing eta.
        statement.bindNumberOrNull(8, eta != null ? this.dateConverter.getDBValue(eta) : null);
        statement.bindNumberOrNull(9, flowWarehouse.distanceInMetersFromPreviousWaypoint);
        statement.bindNumberOrNull(10, flowWarehouse.timeInSecondsFromPreviousWaypoint);
        statement.bindStringOrNull(11, flowWarehouse.route);
        // Position 12 is the WHERE id; both it and position 1 take the model's current id, so the
        // row is found by the id the model holds now.
        statement.bindStringOrNull(12, flowWarehouse.id);
    }
}
