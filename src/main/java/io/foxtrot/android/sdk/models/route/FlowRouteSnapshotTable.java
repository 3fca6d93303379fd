/*
 * Maps FlowRouteSnapshot objects to rows of the FlowRouteSnapshot SQLite table for DBFlow. Rows
 * are keyed by a text id that the model carries, not one SQLite generates. The static properties
 * name the nine columns for building queries. The instance methods copy a model into statement
 * arguments or ContentValues in the column order of getCompiledStatementQuery, and read a cursor
 * row back. snapTime passes through a DateConverter and flushNotifyQueued through a
 * BooleanConverter, both taken from the DatabaseHolder in the constructor. Because
 * flushNotifyQueued is NOT NULL, every write path stores 0 for a null Boolean, and reading treats
 * a missing or NULL value as 0.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class FlowRouteSnapshotTable
        extends ModelAdapter<FlowRouteSnapshot> {

    public final static Property<String> idColumn = new Property<String>(FlowRouteSnapshot.class, "id");

    public final static Property<String> routeIdColumn = new Property<String>(FlowRouteSnapshot.class, "routeId");

    /**
     * Resolves the converter through the registered adapter instance, since the static property
     * cannot reach the instance field dateConverter.
     */
    public final static TypeConvertedProperty<Long, Date> snapTimeColumn = new TypeConvertedProperty<Long, Date>(
            FlowRouteSnapshot.class, "snapTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                        Class<?> table) {
                    return ((FlowRouteSnapshotTable) FlowManager
                            .getInstanceAdapter(table)).dateConverter;
                }
            }
    );

    public final static Property<Long> minLocationIdColumn = new Property<Long>(FlowRouteSnapshot.class, "minLocationId");

    public final static Property<Long> maxLocationIdColumn = new Property<Long>(FlowRouteSnapshot.class, "maxLocationId");

    public final static Property<String> operationIdsColumn = new Property<String>(FlowRouteSnapshot.class, "operationIds");

    public final static Property<String> authTokenColumn = new Property<String>(FlowRouteSnapshot.class, "authToken");

    /**
     * Same lookup pattern, returning the BooleanConverter that turns the model's Boolean into an
     * Integer column value.
     */
    public final static TypeConvertedProperty<Integer, Boolean> flushNotifyQueuedColumn =
            new TypeConvertedProperty<Integer, Boolean>(
                    FlowRouteSnapshot.class, "flushNotifyQueued", true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public TypeConverter getTypeConverter(
                                Class<?> table) {
                            return ((FlowRouteSnapshotTable) FlowManager
                                    .getInstanceAdapter(table)).booleanConverter;
                        }
                    }
            );

    public final static Property<Long> foxIdColumn = new Property<Long>(FlowRouteSnapshot.class, "foxId");

    /**
     * The order matches the column order of the creation, insert and update queries.
     */
    public final static IProperty[] allColumns = {idColumn, routeIdColumn, snapTimeColumn, minLocationIdColumn,
            maxLocationIdColumn, operationIdsColumn, authTokenColumn, flushNotifyQueuedColumn, foxIdColumn};

    private final DateConverter dateConverter;

    private final BooleanConverter booleanConverter;

    public FlowRouteSnapshotTable(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // Each converter is looked up by its model-side class; a cast fails if the holder
        // registered another converter type for Date or Boolean.
        dateConverter =
                (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
        booleanConverter =
                (BooleanConverter) databaseHolder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final String getCreationQuery() {
        // id is a TEXT primary key without autoincrement, so a model must carry its id before
        // insert; flushNotifyQueued is the only column declared NOT NULL.
        return "CREATE TABLE IF NOT EXISTS `FlowRouteSnapshot`(`id` TEXT, "
                + "`routeId` TEXT, "
                + "`snapTime` TEXT, "
                + "`minLocationId` INTEGER, "
                + "`maxLocationId` INTEGER, "
                + "`operationIds` TEXT, "
                + "`authToken` TEXT, "
                + "`flushNotifyQueued` INTEGER NOT NULL, "
                + "`foxId` INTEGER, "
                + "PRIMARY KEY(`id`))";
    }

    @Override
    public final Class<FlowRouteSnapshot> getModelClass() {
        return FlowRouteSnapshot.class;
    }

    @Override
    public final String getTableName() {
        return "`FlowRouteSnapshot`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Nine placeholders, in the same order that bindToInsertStatement fills them when it
        // starts at offset 0.
        return "INSERT INTO `FlowRouteSnapshot`(`id`,`routeId`,`snapTime`,`minLocationId`,"
                + "`maxLocationId`,`operationIds`,`authToken`,`flushNotifyQueued`,`foxId`) "
                + "VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FlowRouteSnapshot` SET `id`=?,`routeId`=?,`snapTime`=?,`minLocationId`=?,`maxLocationId`=?,"
                + "`operationIds`=?,`authToken`=?,`flushNotifyQueued`=?,`foxId`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FlowRouteSnapshot` WHERE `id`=?";
    }

    /**
     * Binds every column, followed by the id again for the WHERE clause.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement,
                                      FlowRouteSnapshot model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.routeId);
        // A null snapTime binds SQL NULL; otherwise the converter's Long value is bound.
        Date snapTime = model.snapTime;

        statement.bindNumberOrNull(3, snapTime != null ? dateConverter
                .getDBValue(snapTime) : null);
        statement.bindNumberOrNull(4, model.minLocationId);
        statement.bindNumberOrNull(5, model.maxLocationId);
        statement.bindStringOrNull(6, model.operationIds);
        statement.bindStringOrNull(7, model.authToken);
        Boolean flushNotificationsQueued = model.flushNotifyQueued;

        // A null Boolean has nothing to convert, so converted stays null and position 8 gets 0
        // instead, which keeps the NOT NULL column satisfied. For example, a null
        // flushNotifyQueued is written as 0 and reads back as false.
        Integer converted = null;
        if (flushNotificationsQueued != null) {
            converted = booleanConverter.getDBValue(flushNotificationsQueued);
        }
        if (converted != null) {
            statement.bindNumberOrNull(8, converted);
        } else {
            statement.bindLong(8, 0);
        }
        statement.bindNumberOrNull(9, model.foxId);
        statement.bindStringOrNull(10, model.id);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement,
                                      FlowRouteSnapshot model) {
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(
            FlowRouteSnapshot model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The text id alone identifies a row for update, delete and exists.
        clause.and(idColumn.eq(model.id));
        return clause;
    }

    @Override
    public void loadFromCursor(FlowCursor cursor,
                               FlowRouteSnapshot model) {
        // String columns fall back to the cursor's default value when absent or NULL.
        model.id = cursor.getStringOrDefault("id");
        model.routeId = cursor.getStringOrDefault("routeId");

        int columnIndex = cursor.getColumnIndex("snapTime");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.snapTime = dateConverter.getModelValue(cursor.getLong(columnIndex));
        } else {
            model.snapTime = dateConverter.getModelValue(null);
        }
        // Passing null as the default keeps a missing or NULL location id as null rather than 0.
        model.minLocationId = cursor.getLongOrDefault("minLocationId", null);
        model.maxLocationId = cursor.getLongOrDefault("maxLocationId", null);
        model.operationIds = cursor.getStringOrDefault("operationIds");
        model.authToken = cursor.getStringOrDefault("authToken");

        // A missing or NULL flag is read as 0, matching what the writers store, so the model gets
        // false rather than null.
        columnIndex = cursor.getColumnIndex("flushNotifyQueued");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.flushNotifyQueued = booleanConverter.getModelValue(cursor.getInt(columnIndex));
        } else {
            model.flushNotifyQueued = booleanConverter.getModelValue(0);
        }

        model.foxId = cursor.getLongOrDefault("foxId", null);
    }

    @Override
    public boolean exists(FlowRouteSnapshot model,
                          DatabaseWrapper databaseWrapper) {
        // There is no id guard here, unlike the autoincrement tables, so the COUNT query always
        // runs.
        return new Where<>(new From<>(SQLite.selectCountOf(), FlowRouteSnapshot.class),
                getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public void bindToInsertValues(ContentValues values,
                                   FlowRouteSnapshot model) {

        // The id is part of the insert values because SQLite does not generate it for this table.
        values.put("`id`", model.id);
        values.put("`routeId`", model.routeId);
        Date snapTime = model.snapTime;

        values.put("`snapTime`", snapTime != null ? dateConverter
                .getDBValue(snapTime) : null);
        values.put("`minLocationId`", model.minLocationId);
        values.put("`maxLocationId`", model.maxLocationId);
        values.put("`operationIds`", model.operationIds);
        values.put("`authToken`", model.authToken);
        Boolean flushNotificationsQueued = model.flushNotifyQueued;

        Integer converted = null;
        if (flushNotificationsQueued != null) {
            converted = booleanConverter.getDBValue(flushNotificationsQueued);
        }
        // A null or unconvertible flag stores 0, as the statement binders do.
        values.put("`flushNotifyQueued`", converted != null ? converted : Integer.valueOf(0));
        values.put("`foxId`", model.foxId);
    }

    /**
     * Binds all columns at the positions following the given offset.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement,
                                      FlowRouteSnapshot model, int start) {
        // Pre-increment advances the offset before each bind. With start 0, id goes to position 1
        // and foxId to 9. With start 5, they would go to 6 and 14.
        statement.bindStringOrNull(++start, model.id);
        statement.bindStringOrNull(++start, model.routeId);
        Date snapTime = model.snapTime;

        statement.bindNumberOrNull(++start, snapTime != null ? dateConverter
                .getDBValue(snapTime) : null);
        statement.bindNumberOrNull(++start, model.minLocationId);
        statement.bindNumberOrNull(++start, model.maxLocationId);
        statement.bindStringOrNull(++start, model.operationIds);
        statement.bindStringOrNull(++start, model.authToken);
        Boolean flushNotificationsQueued = model.flushNotifyQueued;

        Integer converted = null;
        if (flushNotificationsQueued != null) {
            converted = booleanConverter.getDBValue(flushNotificationsQueued);
        }
        if (converted != null) {
            statement.bindNumberOrNull(++start, converted);
        } else {
            statement.bindLong(++start, 0);
        }
        // foxId is the last placeholder, so the offset ends at start + 9.
        statement.bindNumberOrNull(++start, model.foxId);
    }


    @Override
    public FlowRouteSnapshot newInstance() {
        // Returns an empty model for the library to fill, for example through loadFromCursor.
        return new FlowRouteSnapshot();
    }

}
