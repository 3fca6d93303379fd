/*
 * Maps FlowPendingOperation objects to and from the FlowPendingOperation SQLite table for DBFlow.
 * It names the columns as query properties, supplies the SQL for create, insert, update and
 * delete, and binds model fields into those statements by position. Each bind method receives a
 * statement compiled from its matching query string, so its positions must follow that query's
 * column order. Rows are matched by the id column alone, through the clause from
 * getPrimaryConditionClause, which exists reuses, while loadFromCursor reads rows back by column
 * name.
 */
package io.foxtrot.android.sdk.operations.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

public final class FlowPendingOperationAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Typed column handles for building queries against this table; each name must equal a column
     * in the creation query.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> idProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> versionProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "version");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> queueGroupProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "queueGroup");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> operationProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "operation");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> sequenceProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "sequence");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> parametersJsonProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "parametersJson");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> authTokenJsonProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "authTokenJson");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> numRetryProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>((Class) FlowPendingOperation.class, "numRetry");

    /**
     * Lists every column in table order, the same order used by the insert and update queries.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumnProperties = {
            idProperty, versionProperty, queueGroupProperty, operationProperty, sequenceProperty, parametersJsonProperty, authTokenJsonProperty, numRetryProperty};

    /**
     * Non-unique index named pendingOpQueueGrpIdx over the queueGroup column, which speeds lookups
     * filtered by queue group.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<FlowPendingOperation> queueGroupIndex = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("pendingOpQueueGrpIdx", false, FlowPendingOperation.class, queueGroupProperty);

    public FlowPendingOperationAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getTableName() {
        return "`FlowPendingOperation`";
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        contentValues.put("`id`", flowPendingOperation.id);
        contentValues.put("`version`", flowPendingOperation.version);
        contentValues.put("`queueGroup`", flowPendingOperation.queueGroup);
        contentValues.put("`operation`", flowPendingOperation.operation);
        contentValues.put("`sequence`", flowPendingOperation.sequence);
        contentValues.put("`parametersJson`", flowPendingOperation.parametersJson);
        contentValues.put("`authTokenJson`", flowPendingOperation.authTokenJson);
        contentValues.put("`numRetry`", flowPendingOperation.numRetry);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
        // Position 1 is the single placeholder in the delete query, WHERE id=?.
        statement.bindStringOrNull(1, ((FlowPendingOperation) model).id);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        // Positions 1 to 8 follow the SET list of the update query; bindNumberOrNull and
        // bindStringOrNull bind SQL NULL for a null value.
        statement.bindStringOrNull(1, flowPendingOperation.id);
        statement.bindNumberOrNull(2, flowPendingOperation.version);
        statement.bindStringOrNull(3, flowPendingOperation.queueGroup);
        statement.bindStringOrNull(4, flowPendingOperation.operation);
        statement.bindNumberOrNull(5, flowPendingOperation.sequence);
        statement.bindStringOrNull(6, flowPendingOperation.parametersJson);
        statement.bindStringOrNull(7, flowPendingOperation.authTokenJson);
        statement.bindNumberOrNull(8, flowPendingOperation.numRetry);
        // the id again, for the WHERE clause of the update
        statement.bindStringOrNull(9, flowPendingOperation.id);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model, int i) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        statement.bindStringOrNull(i + 1, flowPendingOperation.id);
        statement.bindNumberOrNull(i + 2, flowPendingOperation.version);
        statement.bindStringOrNull(i + 3, flowPendingOperation.queueGroup);
        statement.bindStringOrNull(i + 4, flowPendingOperation.operation);
        statement.bindNumberOrNull(i + 5, flowPendingOperation.sequence);
        statement.bindStringOrNull(i + 6, flowPendingOperation.parametersJson);
        statement.bindStringOrNull(i + 7, flowPendingOperation.authTokenJson);
        statement.bindNumberOrNull(i + 8, flowPendingOperation.numRetry);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The column order here fixes the bind positions that bindToInsertStatement uses.
        return "INSERT INTO `FlowPendingOperation`(`id`,`version`,`queueGroup`,`operation`,`sequence`,`parametersJson`,`authTokenJson`,`numRetry`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FlowPendingOperation` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight new values, then the current id for the WHERE clause; because
        // positions 1 and 9 are both bound from the same id field, the id itself never changes
        // through this update.
        return "UPDATE `FlowPendingOperation` SET `id`=?,`version`=?,`queueGroup`=?,`operation`=?,`sequence`=?,`parametersJson`=?,`authTokenJson`=?,`numRetry`=? WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // id is the TEXT primary key and every other column is NOT NULL, so inserting a model with
        // a null version, queueGroup, operation, sequence, parametersJson, authTokenJson or
        // numRetry fails with a constraint error.
        return "CREATE TABLE IF NOT EXISTS `FlowPendingOperation`(`id` TEXT, `version` INTEGER NOT NULL, `queueGroup` TEXT NOT NULL, `operation` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `parametersJson` TEXT NOT NULL, `authTokenJson` TEXT NOT NULL, `numRetry` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        // The clause holds one condition, id equal to the model's id, which identifies the row for
        // exists and other primary-key lookups.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup m = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        m.and(idProperty.eq(flowPendingOperation.id));
        return m;
    }

    @Override
    public final boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        // Counts rows matching the primary clause; the result is true when at least one row has
        // this model's id.
        Select query = com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf();
        return new Where(new com.raizlabs.android.dbflow.sql.language.From<FlowPendingOperation>(query, FlowPendingOperation.class), new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{getPrimaryConditionClause(flowPendingOperation)}).hasData(databaseWrapper);
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        // Reads by column name, so the cursor's column order does not matter; the numeric columns
        // are read with null as their default.
        flowPendingOperation.id = cursor.getStringOrDefault("id");
        flowPendingOperation.version = cursor.getIntOrDefault("version", null);
        flowPendingOperation.queueGroup = cursor.getStringOrDefault("queueGroup");
        flowPendingOperation.operation = cursor.getStringOrDefault("operation");
        flowPendingOperation.sequence = cursor.getLongOrDefault("sequence", null);
        flowPendingOperation.parametersJson = cursor.getStringOrDefault("parametersJson");
        flowPendingOperation.authTokenJson = cursor.getStringOrDefault("authTokenJson");
        flowPendingOperation.numRetry = cursor.getIntOrDefault("numRetry", null);
    }

    @Override
    public final Object newInstance() {
        // Empty instance for DBFlow to fill through loadFromCursor.
        return new FlowPendingOperation();
    }

    @Override
    public final Class<FlowPendingOperation> getModelClass() {
        return FlowPendingOperation.class;
    }
}
