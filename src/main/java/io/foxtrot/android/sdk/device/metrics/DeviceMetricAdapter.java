/*
 * Maps DeviceMetric objects to the `DeviceMetric` SQLite table for DBFlow. The static column
 * properties serve queries, and the SQL string methods define each statement. The bind methods
 * fill those statements, or ContentValues, in the same column order, and loadFromCursor reads rows
 * back into a model. The id column is auto-incremented, so inserts leave it out and
 * updateAutoIncrement writes the generated key back into the model. wasClockSynced is the only
 * column that passes through a converter; the Boolean converter comes from the DatabaseHolder in
 * the constructor and is used on every read and write of that column.
 */
package io.foxtrot.android.sdk.device.metrics;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class DeviceMetricAdapter extends ModelAdapter {

    /** Type Converters **/
    private final com.raizlabs.android.dbflow.converter.BooleanConverter booleanConverter;

    /** Column Properties **/
    public static final Property<Long> id = new Property<>(DeviceMetric.class, "id");

    public static final Property<String> name = new Property<>(DeviceMetric.class, "name");

    public static final Property<String> value = new Property<>(DeviceMetric.class, "value");

    public static final Property<Long> timestamp = new Property<>(DeviceMetric.class, "timestamp");

    public static final Property<Long> sequence = new Property<>(DeviceMetric.class, "sequence");

    public static final Property<Integer> installationNonce = new Property<>(DeviceMetric.class, "installationNonce");

    /**
     * Unlike the plain properties, this one goes through a type converter, because the column is
     * INTEGER while the model field is Boolean.
     */
    public static final TypeConvertedProperty<Integer, Boolean> wasClockSynced = new TypeConvertedProperty<>(DeviceMetric.class, "wasClockSynced", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> caller) {
            // The static property cannot reach the instance field, so the converter is fetched
            // from whatever adapter FlowManager has registered for the caller class; the cast
            // requires that adapter to be a DeviceMetricAdapter.
            return ((DeviceMetricAdapter)FlowManager.getInstanceAdapter(caller)).booleanConverter;
        }
    });

    /**
     * Lists the seven columns in table order, the same order as the creation query and the
     * compiled insert query.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {
        id,name,value,timestamp,sequence,installationNonce,wasClockSynced    };

    /**
     * The converter registered for Boolean in the DatabaseHolder must be a BooleanConverter, or
     * the cast fails when the adapter is built.
     */
    public DeviceMetricAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder modelContainer, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        com.raizlabs.android.dbflow.converter.BooleanConverter typeConverterWasClockSynced = (com.raizlabs.android.dbflow.converter.BooleanConverter) modelContainer.getTypeConverterForClass(Boolean.class);
        booleanConverter = typeConverterWasClockSynced;
    }


    /** Table Operations */
    @Override
    public final String getTableName() {
        // The name is backtick-quoted, the same way every SQL string below quotes it.
        return "`DeviceMetric`";
    }


    @Override
    public final Class<DeviceMetric> getModelClass() {
        return DeviceMetric.class;
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {

        // Leaves id out so the database assigns it; bindToContentValues is the variant that
        // includes id.
        o(contentValues, (DeviceMetric) model);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object object) {
        DeviceMetric model = (DeviceMetric) object;
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // A row is identified by id alone, so exists compares only this key.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        // The two-argument getters return the given null when the column is absent or NULL, so a
        // partial projection leaves those fields null instead of failing.
        model.id = cursor.getLongOrDefault("id", null);
        model.name = cursor.getStringOrDefault("name");
        model.value = cursor.getStringOrDefault("value");
        model.timestamp = cursor.getLongOrDefault("timestamp", null);
        model.sequence = cursor.getLongOrDefault("sequence", null);
        model.installationNonce = cursor.getIntOrDefault("installationNonce", null);
        // getColumnIndex returns -1 for a column the cursor lacks; that case and a NULL value both
        // hand null to the converter instead of calling getInt.
        int indexWasClockSynced = cursor.getColumnIndex("wasClockSynced");
        if (indexWasClockSynced != -1 && !cursor.isNull(indexWasClockSynced)) {
            model.wasClockSynced = booleanConverter.getModelValue(cursor.getInt(indexWasClockSynced));
        } else {
            model.wasClockSynced = booleanConverter.getModelValue(null);
        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getCreationQuery declares AUTOINCREMENT.
        return "id";
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
        // Position 1 is the single placeholder in getDeleteStatementQuery.
        statement.bindNumberOrNull(1, ((DeviceMetric) model).id);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object object, int start) {
        DeviceMetric model = (DeviceMetric) object;
        // Positions are offset by start so the caller can place these six values after its own.
        // With start 0, name is 1 and wasClockSynced is 6, matching the six placeholders of
        // getInsertStatementQuery, which has no id.
        statement.bindStringOrNull(start + 1, model.name);
        statement.bindStringOrNull(start + 2, model.value);
        statement.bindNumberOrNull(start + 3, model.timestamp);
        statement.bindNumberOrNull(start + 4, model.sequence);
        statement.bindNumberOrNull(start + 5, model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        // A null flag is bound as NULL without calling the converter.
        statement.bindNumberOrNull(start + 6, boolwasClockSynced != null ? booleanConverter.getDBValue(boolwasClockSynced) : null);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        // Positions 1 to 7 fill the SET list of getUpdateStatementQuery, id first. Position 8
        // repeats the id for the WHERE clause, so the row is rewritten under its own key.
        statement.bindNumberOrNull(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.value);
        statement.bindNumberOrNull(4, model.timestamp);
        statement.bindNumberOrNull(5, model.sequence);
        statement.bindNumberOrNull(6, model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        statement.bindNumberOrNull(7, boolwasClockSynced != null ? booleanConverter.getDBValue(boolwasClockSynced) : null);
        statement.bindNumberOrNull(8, model.id);
    }

    @Override
    public boolean exists(Object object, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        DeviceMetric model = (DeviceMetric) object;
        // A zero or negative id returns false without touching the database. Any other id counts
        // the rows matching getPrimaryConditionClause and reports whether that query has data.
        return ((model.id != null && model.id > 0) || model.id == null) && new Where(new com.raizlabs.android.dbflow.sql.language.From(SQLite.selectCountOf(), DeviceMetric.class), new com.raizlabs.android.dbflow.sql.language.SQLOperator[] {getPrimaryConditionClause(model)}).hasData(wrapper);

    }

    @Override
    public final String getUpdateStatementQuery() {
        // Placeholder order here is the binding order of bindToUpdateStatement; changing one
        // without the other writes values into the wrong columns.
        return "UPDATE `DeviceMetric` SET `id`=?,`name`=?,`value`=?,`timestamp`=?,`sequence`=?,`installationNonce`=?,`wasClockSynced`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DeviceMetric`(`name`,`value`,`timestamp`,`sequence`,`installationNonce`,`wasClockSynced`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike getInsertStatementQuery, this query carries id, so a statement built from it
        // takes seven values.
        return "INSERT INTO `DeviceMetric`(`id`,`name`,`value`,`timestamp`,`sequence`,`installationNonce`,`wasClockSynced`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets the creation run again on an existing database without error.
        return "CREATE TABLE IF NOT EXISTS `DeviceMetric`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` TEXT, `timestamp` INTEGER, `sequence` INTEGER, `installationNonce` INTEGER, `wasClockSynced` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeviceMetric` WHERE `id`=?";
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        // The key keeps its backticks, as the keys written by o do.
        contentValues.put("`id`", model.id);

        o(contentValues, model);
    }

    /**
     * Writes the six non-id columns. Both ContentValues paths share it, so their column sets stay
     * the same apart from id. A null wasClockSynced is stored as null rather than converted.
     */
    public final void o(ContentValues contentValues, DeviceMetric model) {
        contentValues.put("`name`", model.name);
        contentValues.put("`value`", model.value);
        contentValues.put("`timestamp`", model.timestamp);
        contentValues.put("`sequence`", model.sequence);
        contentValues.put("`installationNonce`", model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        contentValues.put("`wasClockSynced`", boolwasClockSynced != null ? booleanConverter.getDBValue(boolwasClockSynced) : null);
    }

    /**
     * Stores the generated key after an insert so later update, delete and exists calls find the
     * row; id.longValue() needs a non-null Number.
     */
    @Override
    public void updateAutoIncrement(Object model, Number id) {
        ((DeviceMetric)model).id = id.longValue();
    }

    @Override
    public Object newInstance() {
        // Gives DBFlow an empty model for loadFromCursor to fill.
        return new DeviceMetric();
    }

}
