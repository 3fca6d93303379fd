/*
 * Maps FlowVehicle objects to and from rows of the FlowVehicle SQLite table for DBFlow. Each bind
 * method writes the model's fields in the fixed column order id, plateNumber, foxId, route_id, and
 * that order must match the placeholders in the SQL strings returned further down. The id column
 * is the primary key, and the delete, update-match, exists and primary-condition code all select
 * rows by it. loadFromCursor fills a model that newInstance created, reading the same four columns
 * back by name.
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
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Database adapter for {@link FlowVehicle}.
 */
public final class FlowVehicleAdapter extends ModelAdapter {

  /**
   * Column handles for DBFlow query builders; the model's route field is stored in the column
   * named route_id.
   */
  public static final Property<String> idProperty = new Property<>(FlowVehicle.class, "id");

  public static final Property<String> plateNumberProperty = new Property<>(FlowVehicle.class, "plateNumber");

  public static final Property<Long> foxIdProperty = new Property<>(FlowVehicle.class, "foxId");

  public static final Property<String> routeIdProperty = new Property<>(FlowVehicle.class, "route_id");

  /**
   * Listed in table column order, matching the creation and insert statements.
   */
  public static final IProperty[] allColumnProperties = {idProperty, plateNumberProperty, foxIdProperty, routeIdProperty};

  /**
   * The false argument makes this a non-unique index, so several vehicles may share a plate
   * number.
   */
  public static final IndexProperty<FlowVehicle> plateNumberIndex = new IndexProperty<FlowVehicle>("plateNumberIndex", false, FlowVehicle.class, plateNumberProperty);

  /**
   * Non-unique index on route_id, which helps lookups of the vehicles that belong to one route.
   */
  public static final IndexProperty<FlowVehicle> vehicleRouteIdIndex = new IndexProperty<FlowVehicle>("vehicleRouteIdIdx", false, FlowVehicle.class, routeIdProperty);

  public FlowVehicleAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FlowVehicle> getModelClass() {
    return FlowVehicle.class;
  }

  @Override
  public final String getTableName() {
    return "`FlowVehicle`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    contentValues.put("`id`", model.id != null ? model.id : null);
    contentValues.put("`plateNumber`", model.plateNumber != null ? model.plateNumber : null);
    contentValues.put("`foxId`", model.foxId != null ? model.foxId : null);
    // The model field is route, but the value lands in the route_id column.
    contentValues.put("`route_id`", model.route != null ? model.route : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Object object, int start) {
    FlowVehicle model = (FlowVehicle) object;
    sqLiteStatement.bindStringOrNull(start + 1, model.id != null ? model.id : null);
    sqLiteStatement.bindStringOrNull(start + 2, model.plateNumber != null ? model.plateNumber : null);
    // foxId is a Long, so it binds as a number or SQL NULL rather than as text.
    sqLiteStatement.bindNumberOrNull(start + 3, model.foxId != null ? model.foxId : null);
    sqLiteStatement.bindStringOrNull(start + 4, model.route != null ? model.route : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    // Fills the single ? of getDeleteStatementQuery, so the row is chosen by the model's id.
    sqLiteStatement.bindStringOrNull(1, model.id != null ? model.id : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    // Positions 1 to 4 fill the SET list of getUpdateStatementQuery and position 5 fills its WHERE
    // `id`=?; both take model.id, so an update matches the current id and writes the same id back,
    // and cannot move a row to a new id.
    sqLiteStatement.bindStringOrNull(1, model.id != null ? model.id : null);
    sqLiteStatement.bindStringOrNull(2, model.plateNumber != null ? model.plateNumber : null);
    sqLiteStatement.bindNumberOrNull(3, model.foxId != null ? model.foxId : null);
    sqLiteStatement.bindStringOrNull(4, model.route != null ? model.route : null);
    sqLiteStatement.bindStringOrNull(5, model.id != null ? model.id : null);
  }

  // Checks whether a row with the vehicle's id is stored.
  @Override
  public final boolean exists(Object object, DatabaseWrapper wrapper) {
    FlowVehicle model = (FlowVehicle) object;
    // Builds a SELECT COUNT over the table filtered by id; hasData reports whether that query
    // finds a matching row.
    Select query = com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf();
    From from = new From<>(query, FlowVehicle.class);
    SQLOperator[] conditions = new SQLOperator[1];
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id != null ? model.id : null));
    conditions[0] = clause;
    return new Where(from, conditions).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    // Columns are read by name, so their order in the cursor does not matter.
    model.id = cursor.getStringOrDefault("id");
    model.plateNumber = cursor.getStringOrDefault("plateNumber");
    // The explicit null default keeps foxId null for a NULL column instead of turning it into 0.
    model.foxId = cursor.getLongOrDefault("foxId", null);
    model.route = cursor.getStringOrDefault("route_id");
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Object object) {
    FlowVehicle model = (FlowVehicle) object;
    OperatorGroup clause = OperatorGroup.clause();
    // The same id equality as exists, returned so DBFlow can locate this model's row for loads and
    // other primary-key operations.
    clause.and(idProperty.eq(model.id != null ? model.id : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order must stay in step with bindToInsertStatement, which binds positions start+1 to
    // start+4.
    return "INSERT INTO `FlowVehicle`(`id`,`plateNumber`,`foxId`,`route_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // plateNumber is NOT NULL, so saving a vehicle whose plate is null fails on the constraint.
    // The referenced table name is looked up from FlowRoute at run time. Under SQLite foreign-key
    // enforcement, DEFERRABLE INITIALLY DEFERRED checks the reference only at commit, so a vehicle
    // may be written before its route in the same transaction. The cascade rules delete the
    // vehicle with its route and rewrite route_id when the route's id changes.
    return new StringBuilder("CREATE TABLE IF NOT EXISTS `FlowVehicle`(`id` TEXT, `plateNumber` TEXT NOT NULL, `foxId` INTEGER, `route_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`route_id`) REFERENCES ")
        .append(FlowManager.getTableName(FlowRoute.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);")
        .toString();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FlowVehicle` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `FlowVehicle` SET `id`=?,`plateNumber`=?,`foxId`=?,`route_id`=? WHERE `id`=?";
  }

  @Override
  public final FlowVehicle newInstance() {
    // Empty model that DBFlow then fills through loadFromCursor.
    final FlowVehicle model = new FlowVehicle();
    return model;
  }
}
