/*
 * Maps FlowDelivery objects to rows of the FlowDelivery SQLite table through DBFlow's
 * ModelAdapter. Static Property objects name the five columns, the bind methods fill the
 * positional placeholders of the insert, update and delete SQL strings returned further down, and
 * loadFromCursor reads a row back into a model. Insert, save, update and delete first write the
 * delivery row through the model saver and then repeat the same operation on each attempt from
 * getAttempts, so attempts are written after their parent. Rows are keyed by the text id column,
 * and the creation query ties waypoint_id to the waypoint table with a deferred, cascading foreign
 * key.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import support.operations.checks.helpers.OperationValidator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Database adapter for the FlowDelivery table; cascades writes and deletes to the attempts.
 */
public final class FlowDeliveryAdapter extends ModelAdapter {

  /**
   * Key column; exists and getPrimaryConditionClause both match rows on it.
   */
  public static final Property<String> idProperty =
      new Property<>((Class<?>) FlowDelivery.class, "id");

  public static final Property<Long> foxIdProperty =
      new Property<>((Class<?>) FlowDelivery.class, "foxId");

  public static final Property<String> waypointIdProperty =
      new Property<>((Class<?>) FlowDelivery.class, "waypoint_id");

  public static final Property<String> productProperty =
      new Property<>((Class<?>) FlowDelivery.class, "product");

  public static final Property<Double> quantityProperty =
      new Property<>((Class<?>) FlowDelivery.class, "quantity");

  /**
   * Lists the five columns in the same order as the insert and update statements and the bind
   * methods.
   */
  public static final IProperty[] allProperties = new IProperty[]{idProperty, foxIdProperty, waypointIdProperty, productProperty, quantityProperty};

  /**
   * Non-unique index on foxId, so several deliveries may share one foxId.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<FlowDelivery> deliveryFoxIdIndex = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("deliveryFoxIdIndex", false, FlowDelivery.class, foxIdProperty);

  /**
   * Non-unique index on waypoint_id, the foreign key column, so many deliveries can belong to one
   * waypoint.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<FlowDelivery> deliveryWpIdIndex = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("deliveryWpIdIndex", false, FlowDelivery.class, waypointIdProperty);

  public FlowDeliveryAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Returns the id from the delivery insert only; the attempts' insert results are discarded, and
   * a null attempt list skips the cascade. The attempts are inserted without a wrapper, so they do
   * not go through the caller's connection.
   */
  @Override
  public long insert(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    long id = getModelSaver().insert(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.insert();
      }
    }
    return id;
  }

  /**
   * Passes the same wrapper to every attempt insert, so the parent and child rows are written
   * through one connection.
   */
  @Override
  public long insert(Object object, DatabaseWrapper wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    long id = getModelSaver().insert(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.insert(wrapper);
      }
    }
    return id;
  }

  /**
   * The returned flag is the delivery row's save result only; each attempt's save outcome is
   * ignored.
   */
  @Override
  public boolean save(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = getModelSaver().save(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.save();
      }
    }
    return delete;
  }

  /**
   * Same cascade as save(Object), with every attempt saved through the given wrapper.
   */
  @Override
  public boolean save(Object object, DatabaseWrapper wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = getModelSaver().save(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.save(wrapper);
      }
    }
    return delete;
  }

  /**
   * Updates the delivery row and then each attempt; the result reports the delivery row only.
   */
  @Override
  public boolean update(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = getModelSaver().update(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.update();
      }
    }
    return delete;
  }

  /**
   * Same cascade as update(Object), but on the given wrapper.
   */
  @Override
  public boolean update(Object object, DatabaseWrapper wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = getModelSaver().update(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.update(wrapper);
      }
    }
    return delete;
  }

  /**
   * Builds a COUNT query filtered on the model's id and reports whether it yields data, so it
   * checks the database rather than any in-memory state.
   */
  @Override
  public boolean exists(Object object, DatabaseWrapper wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    Select select = SQLite.selectCountOf();
    From from = new From<>(select, FlowDelivery.class);
    SQLOperator[] conditions = new SQLOperator[1];
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    conditions[0] = clause;
    return new Where(from, conditions).hasData(wrapper);
  }

  @Override
  public final Class<FlowDelivery> getModelClass() {
    return FlowDelivery.class;
  }

  /**
   * Gives DBFlow the WHERE condition that identifies this model's row, built from its id alone.
   */
  @Override
  public OperatorGroup getPrimaryConditionClause(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  /**
   * Each helper yields null when the column is absent from the cursor or holds SQL NULL, so a
   * partial projection leaves the other fields null.
   */
  @Override
  public void loadFromCursor(FlowCursor cursor, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    model.id = cursor.getStringOrDefault("id");
    model.foxId = cursor.getLongOrDefault("foxId", null);
    model.waypoint = cursor.getStringOrDefault("waypoint_id");
    model.product = cursor.getStringOrDefault("product");
    model.quantity = cursor.getDoubleOrDefault("quantity", null);
    model.getAttempts(); // result unused; called for its side effects
  }

  /**
   * Six placeholders: five SET values in column order, then the id again for the WHERE clause.
   * Both come from model.id, so an update cannot change a row's id.
   */
  @Override
  public void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    sqLiteStatement.bindStringOrNull(1, model.id);
    sqLiteStatement.bindNumberOrNull(2, model.foxId);
    sqLiteStatement.bindStringOrNull(3, model.waypoint);
    sqLiteStatement.bindStringOrNull(4, model.product);
    sqLiteStatement.bindDoubleOrNull(5, model.quantity);
    sqLiteStatement.bindStringOrNull(6, model.id);
  }

  /**
   * Positions are offset by start; with start 0 the five values fill placeholders 1 to 5 of the
   * compiled insert query.
   */
  @Override
  public void bindToInsertStatement(DatabaseStatement sqLiteStatement, Object object, int start) {
    FlowDelivery model = (FlowDelivery) object;
    sqLiteStatement.bindStringOrNull(start + 1, model.id);
    sqLiteStatement.bindNumberOrNull(start + 2, model.foxId);
    sqLiteStatement.bindStringOrNull(start + 3, model.waypoint);
    sqLiteStatement.bindStringOrNull(start + 4, model.product);
    sqLiteStatement.bindDoubleOrNull(start + 5, model.quantity);
  }

  /**
   * Keys are the backtick-quoted column names; null fields are stored as null values.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    contentValues.put("`id`", model.id);
    contentValues.put("`foxId`", model.foxId);
    contentValues.put("`waypoint_id`", model.waypoint);
    contentValues.put("`product`", model.product);
    contentValues.put("`quantity`", model.quantity);
  }

  /**
   * Deletes the delivery row first and then each attempt. The returned flag reflects the delivery
   * row only, and the model no longer holds the deleted attempt objects afterwards.
   */
  @Override
  public boolean delete(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean deleted = getModelSaver().delete(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.delete();
      }
    }
    model.attempts = null;
    return deleted;
  }

  /**
   * Same order as delete(Object), with every attempt deleted through the given wrapper.
   */
  @Override
  public boolean delete(Object object, DatabaseWrapper wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean deleted = getModelSaver().delete(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.delete(wrapper);
      }
    }
    model.attempts = null;
    return deleted;
  }

  /**
   * Fills the single id placeholder of the delete query.
   */
  @Override
  public void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Object object) {
    sqLiteStatement.bindStringOrNull(1, ((FlowDelivery) object).id);
  }

  /**
   * product and quantity are NOT NULL. The waypoint table name is resolved at runtime. The foreign
   * key is deferred, so SQLite checks it at commit, and changing or deleting a waypoint's id
   * cascades to its deliveries.
   */
  @Override
  public final String getCreationQuery() {
    return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowDelivery`(`id` TEXT, `foxId` INTEGER, `waypoint_id` TEXT, `product` TEXT NOT NULL, `quantity` REAL NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`waypoint_id`) REFERENCES ")
        .append(FlowManager.getTableName(FlowWaypoint.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FlowDelivery` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`FlowDelivery`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears in both SET and WHERE, matching the six bindings of bindToUpdateStatement.
    return "UPDATE `FlowDelivery` SET `id`=?,`foxId`=?,`waypoint_id`=?,`product`=?,`quantity`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The five placeholders match bindToInsertStatement positions start + 1 to start + 5.
    return "INSERT INTO `FlowDelivery`(`id`,`foxId`,`waypoint_id`,`product`,`quantity`) VALUES (?,?,?,?,?)";
  }

  /**
   * Empty model that loadFromCursor fills.
   */
  @Override
  public Object newInstance() {
    return new FlowDelivery();
  }
}
