/*
 * Maps FlowOperatingHours objects to rows of the FlowOperatingHours SQLite table for DBFlow, with
 * each row tied by waypoint_id to a FlowWaypoint row. The static properties name the columns for
 * building queries. The instance methods turn a model into statement arguments or ContentValues,
 * and turn a cursor row back into a model. Dates pass through the DateConverter taken from the
 * DatabaseHolder in the constructor, so each Date column is written and read through that one
 * converter. SQLite assigns row ids by autoincrement, and updateAutoIncrement writes them back
 * into the model.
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
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class FlowOperatingHoursTable extends ModelAdapter<FlowOperatingHours> {

    public final static Property<Long> idColumn = new Property<Long>(FlowOperatingHours.class, "id");

    /**
     * The converter is fetched from the registered adapter instance when it is needed, because a
     * static field cannot reach the instance-level dateConverter; the cast holds only while
     * FlowManager returns this class for FlowOperatingHours.
     */
    public final static TypeConvertedProperty<Long, Date> startColumn = new TypeConvertedProperty<Long, Date>(
            FlowOperatingHours.class, "start", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                        Class<?> table) {
                    return ((FlowOperatingHoursTable) FlowManager
                            .getInstanceAdapter(table)).dateConverter;
                }
            });

    public final static TypeConvertedProperty<Long, Date> endColumn = new TypeConvertedProperty<Long, Date>(
            FlowOperatingHours.class, "end", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                        Class<?> table) {
                    return ((FlowOperatingHoursTable) FlowManager
                            .getInstanceAdapter(table)).dateConverter;
                }
            }
    );

    public final static Property<String> waypointIdColumn = new Property<String>(FlowOperatingHours.class, "waypoint_id");

    public final static IProperty[] allColumns = {idColumn, startColumn, endColumn, waypointIdColumn};

    /**
     * Non-unique index, named operatingHoursWaypointIdx, over waypoint_id, for finding the hours
     * of one waypoint.
     */
    public final static IndexProperty<FlowOperatingHours> waypointIdIndex =
            new IndexProperty<>("operatingHoursWaypointIdx", false, FlowOperatingHours.class, waypointIdColumn);

    private final DateConverter dateConverter;

    public FlowOperatingHoursTable(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // Looks the converter up by the Date class; the cast throws ClassCastException if the
        // holder registered some other converter type for Date.
        dateConverter = (DateConverter) databaseHolder
                .getTypeConverterForClass(Date.class);
    }

    @Override
    public final String getCreationQuery() {
        // Deleting or re-keying a waypoint cascades to its hours. The deferred foreign key is
        // checked only at commit, so hours may be written before their waypoint inside one
        // transaction. start and end are NOT NULL, so a model must have both dates set before it
        // is inserted.
        return "CREATE TABLE IF NOT EXISTS `FlowOperatingHours`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`start` TEXT NOT NULL, "
                + "`end` TEXT NOT NULL, "
                + "`waypoint_id` TEXT, "
                + "FOREIGN KEY(`waypoint_id`) REFERENCES "
                + FlowManager.getTableName(FlowWaypoint.class)
                + "(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);";
    }

    @Override
    public final Class<FlowOperatingHours> getModelClass() {
        return FlowOperatingHours.class;
    }

    @Override
    public final String getTableName() {
        return "`FlowOperatingHours`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists id explicitly, for binding a model whose id is already known.
        return "INSERT INTO `FlowOperatingHours`(`id`,`start`,`end`,`waypoint_id`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite assigns the next autoincrement value, which updateAutoIncrement then
        // stores in the model.
        return "INSERT INTO `FlowOperatingHours`(`start`,`end`,`waypoint_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FlowOperatingHours` SET `id`=?,`start`=?,`end`=?,`waypoint_id`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FlowOperatingHours` WHERE `id`=?";
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(
            FlowOperatingHours model) {
        OperatorGroup clause = OperatorGroup.clause();

        clause.and(idColumn.eq(model.id));
        return clause;
    }

    /**
     * Binds every column, followed by the id again for the WHERE clause.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement,
                                      FlowOperatingHours model) {
        statement.bindLong(1, model.id);
        Date start = model.start;

        // A null date binds SQL NULL without calling the converter; otherwise the converter's Long
        // value is bound.
        statement.bindNumberOrNull(2, start != null ? dateConverter.getDBValue(start) : null);
        Date end = model.end;
        statement
                .bindNumberOrNull(3, end != null ? dateConverter.getDBValue(end) : null);
        statement.bindStringOrNull(4, model.waypoint);
        statement.bindLong(5, model.id);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement,
                                      FlowOperatingHours model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Binds the non-id columns at the positions following the given offset.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement,
                                      FlowOperatingHours model, int start) {
        Date startDate = model.start;
        // Offset example: with start 0 the three values land at positions 1 to 3 of
        // getInsertStatementQuery; with start 1 they land at 2 to 4, leaving position 1 for id as
        // in getCompiledStatementQuery.
        statement.bindNumberOrNull(start + 1,
                startDate != null ? dateConverter.getDBValue(startDate) : null);
        Date end = model.end;
        statement.bindNumberOrNull(start + 2, end != null ? dateConverter.getDBValue(end)
                : null);
        statement.bindStringOrNull(start + 3, model.waypoint);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
                                         FlowOperatingHours model) {
        Date start = model.start;
        // Keys keep the backquotes used in the SQL text, and a null date puts a null value under
        // its key.
        values.put("`start`", start != null ? dateConverter.getDBValue(start) : null);
        Date end = model.end;
        values.put("`end`", end != null ? dateConverter.getDBValue(end) : null);
        values.put("`waypoint_id`", model.waypoint);
    }

    @Override
    public void bindToContentValues(ContentValues values,
                                    FlowOperatingHours model) {
        // Adds id ahead of the non-id values that bindToInsertValues fills.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public void updateAutoIncrement(FlowOperatingHours model,
                                    Number id) {
        // Stores the generated key, for example 42, so that later updates, deletes and exists
        // checks match the new row.
        model.id = id.longValue();
    }

    @Override
    public FlowOperatingHours newInstance() {
        return new FlowOperatingHours();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public void loadFromCursor(FlowCursor cursor,
                               FlowOperatingHours model) {
        // Falls back to the cursor's default value when id is absent or NULL.
        model.id = cursor.getLongOrDefault("id");

        // getColumnIndex gives -1 when the column is not in the query's projection; that case and
        // a NULL value both go through getModelValue(null), which for DateConverter yields null.
        int columnIndex = cursor.getColumnIndex("start");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.start = dateConverter.getModelValue(cursor.getLong(columnIndex));
        } else {
            model.start = dateConverter.getModelValue(null);
        }

        columnIndex = cursor.getColumnIndex("end");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.end = dateConverter.getModelValue(cursor.getLong(columnIndex));
        } else {
            model.end = dateConverter.getModelValue(null);
        }

        model.waypoint = cursor.getStringOrDefault("waypoint_id");
    }

    @Override
    public boolean exists(FlowOperatingHours model,
                          DatabaseWrapper databaseWrapper) {
        // The id > 0 test reports a never-inserted model, such as one with id 0, as absent without
        // running the COUNT query; for a positive id a count over the id match decides.
        return model.id > 0 && new Where<>(new From<>(SQLite.selectCountOf(), FlowOperatingHours.class),
                getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

}
