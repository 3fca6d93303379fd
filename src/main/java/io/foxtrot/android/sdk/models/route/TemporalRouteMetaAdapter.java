/*
 * Maps TemporalRouteMeta objects to the `TemporalRouteMeta` SQLite table for DBFlow: it supplies
 * the table's SQL, binds model fields to statement parameters and reads rows back into models. The
 * id column is the autoincrement primary key, so the insert paths leave it out and let SQLite
 * assign it, and updateAutoIncrement then copies that id onto the model. Update, delete, exists
 * and the primary condition all key on id. Each binding method must keep the column and
 * placeholder order of the SQL text it serves.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TemporalRouteMetaAdapter extends ModelAdapter {
    public static final Property<Long> idProperty =
            new Property<>(TemporalRouteMeta.class, "id");

    public static final Property<Integer> routeVersionProperty =
            new Property<>(TemporalRouteMeta.class, "routeVersion");

    public static final Property<String> clientIdProperty =
            new Property<>(TemporalRouteMeta.class, "clientId");

    public static final Property<Long> timestampProperty =
            new Property<>(TemporalRouteMeta.class, "timestamp");

    /**
     * Lists every column property in table column order.
     */
    public static final IProperty[] allProperties = new IProperty[]{idProperty, routeVersionProperty, clientIdProperty, timestampProperty};

    public TemporalRouteMetaAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // Rows are identified by id alone, and exists reuses this clause for its count query.
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object object, int start) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // Parameters are offset by start and skip id, matching the three placeholders of
        // getInsertStatementQuery: with start 0, routeVersion, clientId and timestamp go to 1, 2
        // and 3.
        statement.bindNumberOrNull(start + 1, model.routeVersion);
        statement.bindStringOrNull(start + 2, model.clientId);
        statement.bindNumberOrNull(start + 3, model.timestamp);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // Id is bound twice, at 1 for the SET list and at 5 for the WHERE clause of
        // getUpdateStatementQuery, so the row is found and rewritten under the same id.
        statement.bindNumberOrNull(1, model.id);
        statement.bindNumberOrNull(2, model.routeVersion);
        statement.bindStringOrNull(3, model.clientId);
        statement.bindNumberOrNull(4, model.timestamp);
        statement.bindNumberOrNull(5, model.id);
    }

    /**
     * Writes the row id SQLite generated on insert back onto the model, so later updates and
     * deletes that key on id can find the row.
     */
    @Override
    public final void updateAutoIncrement(Object object, Number id) {
        ((TemporalRouteMeta) object).id = id.longValue();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // A SQL NULL column yields null for these boxed numeric fields rather than zero.
        model.id = cursor.getLongOrDefault("id", null);
        model.routeVersion = cursor.getIntOrDefault("routeVersion", null);
        model.clientId = cursor.getStringOrDefault("clientId");
        model.timestamp = cursor.getLongOrDefault("timestamp", null);
    }

    @Override
    public final boolean exists(Object object, DatabaseWrapper wrapper) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // For a missing or positive id, the row exists only if the primary key query finds data
        return ((model.id != null && model.id > 0) || model.id == null)
                && new Where(
                        new From<>(
                                SQLite.selectCountOf(),
                                getModelClass()),
                        new SQLOperator[]{getPrimaryConditionClause(model)}
                )
                        .hasData(wrapper);
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TemporalRouteMeta` SET `id`=?,`routeVersion`=?,`clientId`=?,`timestamp`=? WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted.
        return "CREATE TABLE IF NOT EXISTS `TemporalRouteMeta`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `routeVersion` INTEGER, `clientId` TEXT, `timestamp` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TemporalRouteMeta` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`TemporalRouteMeta`";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out so SQLite generates it; getCompiledStatementQuery instead carries id as
        // the first of four parameters.
        return "INSERT INTO `TemporalRouteMeta`(`routeVersion`,`clientId`,`timestamp`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TemporalRouteMeta`(`id`,`routeVersion`,`clientId`,`timestamp`) VALUES (?,?,?,?)";
    }

    @Override
    public final Class<TemporalRouteMeta> getModelClass() {
        return TemporalRouteMeta.class;
    }

    @Override
    public final Object newInstance() {
        return new TemporalRouteMeta();
    }

    @Override
    public final void bindToDeleteStatement(
            DatabaseStatement statement,
            Object object) {
        // Binds the single WHERE placeholder of getDeleteStatementQuery.
        statement.bindNumberOrNull(1, ((TemporalRouteMeta) object).id);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // Includes id, unlike bindToInsertValues, which leaves it out so an insert lets SQLite
        // assign the key.
        values.put("`id`", model.id);
        values.put("`routeVersion`", model.routeVersion);
        values.put("`clientId`", model.clientId);
        values.put("`timestamp`", model.timestamp);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        values.put("`routeVersion`", model.routeVersion);
        values.put("`clientId`", model.clientId);
        values.put("`timestamp`", model.timestamp);
    }

}
