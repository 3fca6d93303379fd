/*
 * Maps FlowDriver onto the FlowDriver SQLite table for DBFlow: it supplies the create, insert,
 * update and delete SQL, binds model fields to statement parameters, and loads them back from a
 * cursor. driverExternalId is the primary key, used by exists, by getPrimaryConditionClause, by
 * the delete statement and by the update's WHERE clause. Each insert or update binding writes the
 * six columns in the same order as ALL_COLUMNS and the SQL column lists, so adding a column means
 * changing all of them together.
 */
package io.foxtrot.android.sdk.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FlowDriverAdapter extends ModelAdapter<FlowDriver> {
    /**
     * Typed column references used to build conditions such as the primary-key match in exists.
     */
    public static final Property<String> DRIVER_EXTERNAL_ID_COLUMN = new Property(FlowDriver.class, "driverExternalId");
    public static final Property<String> NAME_COLUMN = new Property(FlowDriver.class, "name");
    public static final Property<String> DC_EXT_ID_COLUMN = new Property(FlowDriver.class, "dcExtId");
    public static final Property<String> AUTH_TOKEN_COLUMN = new Property(FlowDriver.class, "authToken");
    public static final Property<String> PUBSUB_CHANNEL_COLUMN = new Property(FlowDriver.class, "pubsubChannel");
    public static final Property<String> UNIQUE_KEY_HASH_COLUMN = new Property(FlowDriver.class, "uniqueKeyHash");

    public static final IProperty[] ALL_COLUMNS = new IProperty[]{DRIVER_EXTERNAL_ID_COLUMN, NAME_COLUMN, DC_EXT_ID_COLUMN, AUTH_TOKEN_COLUMN, PUBSUB_CHANNEL_COLUMN, UNIQUE_KEY_HASH_COLUMN};

    // Checks whether a row with the model's primary key exists
    public final boolean exists(FlowDriver model, DatabaseWrapper wrapper) {
        // Builds SELECT COUNT(*) FROM FlowDriver WHERE driverExternalId equals the model's id and
        // asks DBFlow whether that query has data.
        SQLOperator[] operators = new SQLOperator[1];
        OperatorGroup primaryCondition = OperatorGroup.clause();
        primaryCondition.and(DRIVER_EXTERNAL_ID_COLUMN.eq(model.driverExternalId));
        operators[0] = primaryCondition;
        return (new Where((new From(SQLite.selectCountOf(), FlowDriver.class)), operators)).hasData(wrapper);
    }

    public final Class<FlowDriver> getModelClass() {
        return FlowDriver.class;
    }


    public final OperatorGroup getPrimaryConditionClause(FlowDriver model) {
        OperatorGroup primaryCondition = OperatorGroup.clause();
        primaryCondition.and(DRIVER_EXTERNAL_ID_COLUMN.eq(model.driverExternalId));
        return primaryCondition;
    }

    public final void loadFromCursor(FlowCursor cursor, FlowDriver model) {
        // Reads each column by name, so the order of columns in the cursor does not matter.
        model.driverExternalId = cursor.getStringOrDefault("driverExternalId");
        model.name = cursor.getStringOrDefault("name");
        model.dcExtId = cursor.getStringOrDefault("dcExtId");
        model.authToken = cursor.getStringOrDefault("authToken");
        model.pubsubChannel = cursor.getStringOrDefault("pubsubChannel");
        model.uniqueKeyHash = cursor.getStringOrDefault("uniqueKeyHash");
    }

    public final FlowDriver newInstance() {
        return new FlowDriver();
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, FlowDriver model) {
        // Binds only the key, matching the single placeholder in getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.driverExternalId);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, FlowDriver model, int start) {
        // The start offset shifts every index: with start 0 the values go to parameters 1 through
        // 6, matching VALUES (?,?,?,?,?,?).
        statement.bindStringOrNull(start + 1, model.driverExternalId);
        statement.bindStringOrNull(start + 2, model.name);
        statement.bindStringOrNull(start + 3, model.dcExtId);
        statement.bindStringOrNull(start + 4, model.authToken);
        statement.bindStringOrNull(start + 5, model.pubsubChannel);
        statement.bindStringOrNull(start + 6, model.uniqueKeyHash);
    }

    public final void bindToInsertValues(ContentValues values, FlowDriver model) {
        // The keys are backtick-quoted to match the quoted column names used in the SQL strings.
        values.put("`driverExternalId`", model.driverExternalId);
        values.put("`name`", model.name);
        values.put("`dcExtId`", model.dcExtId);
        values.put("`authToken`", model.authToken);
        values.put("`pubsubChannel`", model.pubsubChannel);
        values.put("`uniqueKeyHash`", model.uniqueKeyHash);

    }

    public final void bindToUpdateStatement(DatabaseStatement statement, FlowDriver model) {
        // Parameters 1 to 6 fill the SET list, which also writes the key column back with its own
        // value.
        statement.bindStringOrNull(1, model.driverExternalId);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.dcExtId);
        statement.bindStringOrNull(4, model.authToken);
        statement.bindStringOrNull(5, model.pubsubChannel);
        statement.bindStringOrNull(6, model.uniqueKeyHash);
        // Seventh value is the WHERE clause key
        statement.bindStringOrNull(7, model.driverExternalId);
    }

    public final String getCompiledStatementQuery() {
        // This INSERT has no conflict clause, so inserting an existing driverExternalId breaks the
        // primary key constraint.
        return "INSERT INTO `FlowDriver`(`driverExternalId`,`name`,`dcExtId`,`authToken`,`pubsubChannel`,`uniqueKeyHash`) VALUES (?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `FlowDriver` SET `driverExternalId`=?,`name`=?,`dcExtId`=?,`authToken`=?,`pubsubChannel`=?,`uniqueKeyHash`=? WHERE `driverExternalId`=?";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS makes table creation safe to repeat; every column is TEXT, and
        // driverExternalId is the primary key.
        return "CREATE TABLE IF NOT EXISTS `FlowDriver`(`driverExternalId` TEXT, `name` TEXT, `dcExtId` TEXT, `authToken` TEXT, `pubsubChannel` TEXT, `uniqueKeyHash` TEXT, PRIMARY KEY(`driverExternalId`))";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FlowDriver` WHERE `driverExternalId`=?";
    }

    public final String getTableName() {
        // The name is returned already backtick-quoted, ready to use in SQL.
        return "`FlowDriver`";
    }

    public FlowDriverAdapter(DatabaseDefinition holder) {
        super(holder);
    }
}
