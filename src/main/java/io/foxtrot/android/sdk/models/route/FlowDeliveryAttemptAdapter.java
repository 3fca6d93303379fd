/*
 * Maps FlowDeliveryAttempt objects to the fourteen-column FlowDeliveryAttempt table. It does not
 * override insert, save, update or delete, so writes use ModelAdapter's own behavior with no
 * cascade. The timestamp and isValid fields pass through Date and Boolean type converters that the
 * constructor takes from the database holder. The static TypeConvertedProperty getters reach those
 * converters through the adapter instance registered with FlowManager. The bind methods and SQL
 * strings share one fixed column order, and delivery_id links each attempt to its delivery row
 * through a deferred, cascading foreign key.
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
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

import support.operations.checks.helpers.OperationValidator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

/**
 * Database adapter for the FlowDeliveryAttempt table.
 */
public final class FlowDeliveryAttemptAdapter extends ModelAdapter {

  public static final Property<String> idProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "id");

  public static final Property<String> deliveryIdProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "delivery_id");

  public static final Property<Long> foxIdProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "foxId");

  public static final Property<String> statusValueProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "statusValue");

  /**
   * The converter is looked up lazily through FlowManager.getInstanceAdapter, and the result is
   * cast to this class. FlowManager must therefore have this adapter registered for
   * FlowDeliveryAttempt before the property converts a value.
   */
  public static final TypeConvertedProperty<Long, Date> timestampProperty =
    new TypeConvertedProperty<>((Class<?>) FlowDeliveryAttempt.class, "timestamp", true,
              new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((FlowDeliveryAttemptAdapter) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  /**
   * Same lazy lookup as timestampProperty, returning the boolean converter. For example, a Boolean
   * true in a query is compared as its stored integer form.
   */
  public static final TypeConvertedProperty<Integer, Boolean> isValidProperty =
    new TypeConvertedProperty<>((Class<?>) FlowDeliveryAttempt.class, "isValid", true,
              new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((FlowDeliveryAttemptAdapter) FlowManager.getInstanceAdapter(modelClass)).booleanConverter;
    }
  });

  public static final Property<Integer> routeVersionProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "routeVersion");

  public static final Property<Integer> visibleRouteVersionProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "visibleRouteVersion");

  public static final Property<String> notesProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "notes");

  public static final Property<Double> latitudeProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "latitude");

  public static final Property<Double> longitudeProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "longitude");

  public static final Property<String> deliveryCodeProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "deliveryCode");

  public static final Property<String> deliveryCodeMessageProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "deliveryCodeMessage");

  public static final Property<Double> quantityProperty =
      new Property<>((Class<?>) FlowDeliveryAttempt.class, "quantity");

  /**
   * The fourteen columns in the same order as the insert and update statements and the bind
   * methods.
   */
  public static final IProperty[] allProperties = new IProperty[]{idProperty, deliveryIdProperty, foxIdProperty, statusValueProperty, timestampProperty, isValidProperty, routeVersionProperty, visibleRouteVersionProperty, notesProperty, latitudeProperty, longitudeProperty, deliveryCodeProperty, deliveryCodeMessageProperty, quantityProperty};

  /**
   * Non-unique index on foxId.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<FlowDeliveryAttempt> attemptFoxIdIndex = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("attemptFoxIdIndex", false, FlowDeliveryAttempt.class, foxIdProperty);

  /**
   * Non-unique index on delivery_id, the foreign key column, so many attempts can belong to one
   * delivery.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IndexProperty<FlowDeliveryAttempt> attemptDeliveryIdIndex = new com.raizlabs.android.dbflow.sql.language.property.IndexProperty<>("attemptDeliveryIdIndex", false, FlowDeliveryAttempt.class, deliveryIdProperty);

  /**
   * Turns Date values into the Long stored in the timestamp column and back; used by
   * loadFromCursor, every bind method and timestampProperty.
   */
  private final DateConverter dateConverter;

  /**
   * Turns Boolean values into the Integer stored in isValid and back.
   */
  private final BooleanConverter booleanConverter;

  /**
   * The casts throw ClassCastException if the holder registers converters of other classes for
   * Date or Boolean, so construction fails early rather than on first use.
   */
  public FlowDeliveryAttemptAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holderDefinition, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holderDefinition.getTypeConverterForClass(Date.class);
    booleanConverter = (BooleanConverter) holderDefinition.getTypeConverterForClass(Boolean.class);
  }

  /**
   * Runs a COUNT query filtered on the attempt's id, so the answer comes from the database, not
   * from the model.
   */
  @Override
  public boolean exists(Object object, DatabaseWrapper wrapper) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    Select select = SQLite.selectCountOf();
    From from = new From<>(select, FlowDeliveryAttempt.class);
    SQLOperator[] conditions = new SQLOperator[1];
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    conditions[0] = clause;
    return new Where(from, conditions).hasData(wrapper);
  }

  @Override
  public final Class<FlowDeliveryAttempt> getModelClass() {
    return FlowDeliveryAttempt.class;
  }

  /**
   * Rows are identified by id alone; delivery_id takes no part in the match.
   */
  @Override
  public OperatorGroup getPrimaryConditionClause(Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  /**
   * Plain columns use the OrDefault helpers, so a missing column or SQL NULL gives null.
   */
  @Override
  public void loadFromCursor(FlowCursor cursor, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    model.id = cursor.getStringOrDefault("id");
    model.delivery = cursor.getStringOrDefault("delivery_id");
    model.foxId = cursor.getLongOrDefault("foxId", null);
    model.statusValue = cursor.getStringOrDefault("statusValue");
    // The raw index is read first because the converter needs the stored long. A missing column
    // (-1) or SQL NULL goes to the else branch, which still calls the converter with null.
    int index_timestamp = cursor.getColumnIndex("timestamp");
    if (index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
      model.timestamp = dateConverter.getModelValue(cursor.getLong(index_timestamp));
    } else {
      model.timestamp = dateConverter.getModelValue(null);
    }
    // Same pattern as timestamp. For example, a stored 1 becomes Boolean true through
    // booleanConverter, and a NULL column goes to getModelValue(null).
    int index_isValid = cursor.getColumnIndex("isValid");
    if (index_isValid != -1 && !cursor.isNull(index_isValid)) {
      model.isValid = booleanConverter.getModelValue(cursor.getInt(index_isValid));
    } else {
      model.isValid = booleanConverter.getModelValue(null);
    }
    model.routeVersion = cursor.getIntOrDefault("routeVersion", null);
    model.visibleRouteVersion = cursor.getIntOrDefault("visibleRouteVersion", null);
    model.notes = cursor.getStringOrDefault("notes");
    model.latitude = cursor.getDoubleOrDefault("latitude", null);
    model.longitude = cursor.getDoubleOrDefault("longitude", null);
    model.deliveryCode = cursor.getStringOrDefault("deliveryCode");
    model.deliveryCodeMessage = cursor.getStringOrDefault("deliveryCodeMessage");
    model.quantity = cursor.getDoubleOrDefault("quantity", null);
  }

  /**
   * Fifteen placeholders: fourteen SET values in column order, then id again at position 15 for
   * the WHERE clause.
   */
  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    sqLiteStatement.bindStringOrNull(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.delivery);
    sqLiteStatement.bindNumberOrNull(3, model.foxId);
    sqLiteStatement.bindStringOrNull(4, model.statusValue);
    // A null timestamp skips the converter and binds SQL NULL. The typed null cast picks the
    // Number overload of bindNumberOrNull.
    if (model.timestamp != null) {
      sqLiteStatement.bindNumberOrNull(5, dateConverter.getDBValue(model.timestamp));
    } else {
      sqLiteStatement.bindNumberOrNull(5, (Long) null);
    }
    // Same null handling for isValid, so only non-null Booleans reach the converter.
    if (model.isValid != null) {
      sqLiteStatement.bindNumberOrNull(6, booleanConverter.getDBValue(model.isValid));
    } else {
      sqLiteStatement.bindNumberOrNull(6, (Integer) null);
    }
    sqLiteStatement.bindNumberOrNull(7, model.routeVersion);
    sqLiteStatement.bindNumberOrNull(8, model.visibleRouteVersion);
    sqLiteStatement.bindStringOrNull(9, model.notes);
    sqLiteStatement.bindDoubleOrNull(10, model.latitude);
    sqLiteStatement.bindDoubleOrNull(11, model.longitude);
    sqLiteStatement.bindStringOrNull(12, model.deliveryCode);
    sqLiteStatement.bindStringOrNull(13, model.deliveryCodeMessage);
    sqLiteStatement.bindDoubleOrNull(14, model.quantity);
    sqLiteStatement.bindStringOrNull(15, model.id);
  }

  /**
   * Values occupy placeholders start + 1 to start + 14; with start 0 that is 1 to 14 of the
   * compiled insert query.
   */
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object object, int start) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    sqLiteStatement.bindStringOrNull(start + 1, model.id);
    sqLiteStatement.bindStringOrNull(start + 2, model.delivery);
    sqLiteStatement.bindNumberOrNull(start + 3, model.foxId);
    sqLiteStatement.bindStringOrNull(start + 4, model.statusValue);
    if (model.timestamp != null) {
      sqLiteStatement.bindNumberOrNull(start + 5, dateConverter.getDBValue(model.timestamp));
    } else {
      sqLiteStatement.bindNumberOrNull(start + 5, (Long) null);
    }
    if (model.isValid != null) {
      sqLiteStatement.bindNumberOrNull(start + 6, booleanConverter.getDBValue(model.isValid));
    } else {
      sqLiteStatement.bindNumberOrNull(start + 6, (Integer) null);
    }
    sqLiteStatement.bindNumberOrNull(start + 7, model.routeVersion);
    sqLiteStatement.bindNumberOrNull(start + 8, model.visibleRouteVersion);
    sqLiteStatement.bindStringOrNull(start + 9, model.notes);
    sqLiteStatement.bindDoubleOrNull(start + 10, model.latitude);
    sqLiteStatement.bindDoubleOrNull(start + 11, model.longitude);
    sqLiteStatement.bindStringOrNull(start + 12, model.deliveryCode);
    sqLiteStatement.bindStringOrNull(start + 13, model.deliveryCodeMessage);
    sqLiteStatement.bindDoubleOrNull(start + 14, model.quantity);
  }

  /**
   * Keys are the backtick-quoted column names. Converted columns use putNull for null fields
   * instead of passing null to a converter.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    contentValues.put("`id`", model.id);
    contentValues.put("`delivery_id`", model.delivery);
    contentValues.put("`foxId`", model.foxId);
    contentValues.put("`statusValue`", model.statusValue);
    // A non-null Date is stored as the Long from dateConverter.
    if (model.timestamp != null) {
      contentValues.put("`timestamp`", dateConverter.getDBValue(model.timestamp));
    } else {
      contentValues.putNull("`timestamp`");
    }
    if (model.isValid != null) {
      contentValues.put("`isValid`", booleanConverter.getDBValue(model.isValid));
    } else {
      contentValues.putNull("`isValid`");
    }
    contentValues.put("`routeVersion`", model.routeVersion);
    contentValues.put("`visibleRouteVersion`", model.visibleRouteVersion);
    contentValues.put("`notes`", model.notes);
    contentValues.put("`latitude`", model.latitude);
    contentValues.put("`longitude`", model.longitude);
    contentValues.put("`deliveryCode`", model.deliveryCode);
    contentValues.put("`deliveryCodeMessage`", model.deliveryCodeMessage);
    contentValues.put("`quantity`", model.quantity);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object object) {
    sqLiteStatement.bindStringOrNull(1, ((FlowDeliveryAttempt) object).id);
  }

  /**
   * statusValue, timestamp, isValid and routeVersion are NOT NULL, so inserting a model with any
   * of these null fails in SQLite. The delivery table name is resolved at runtime. The deferred
   * foreign key is checked at commit, and deleting or re-keying a delivery cascades to its
   * attempts in the database.
   */
  @Override
  public final String getCreationQuery() {
    return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowDeliveryAttempt`(`id` TEXT, `delivery_id` TEXT, `foxId` INTEGER, `statusValue` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `isValid` INTEGER NOT NULL, `routeVersion` INTEGER NOT NULL, `visibleRouteVersion` INTEGER, `notes` TEXT, `latitude` REAL, `longitude` REAL, `deliveryCode` TEXT, `deliveryCodeMessage` TEXT, `quantity` REAL, PRIMARY KEY(`id`), FOREIGN KEY(`delivery_id`) REFERENCES ")
        .append(FlowManager.getTableName(FlowDelivery.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Single placeholder, filled by bindToDeleteStatement with the attempt's id.
    return "DELETE FROM `FlowDeliveryAttempt` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`FlowDeliveryAttempt`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears in both SET and WHERE, matching the fifteen bindings of bindToUpdateStatement.
    return "UPDATE `FlowDeliveryAttempt` SET `id`=?,`delivery_id`=?,`foxId`=?,`statusValue`=?,`timestamp`=?,`isValid`=?,`routeVersion`=?,`visibleRouteVersion`=?,`notes`=?,`latitude`=?,`longitude`=?,`deliveryCode`=?,`deliveryCodeMessage`=?,`quantity`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fourteen placeholders in the order bindToInsertStatement fills them.
    return "INSERT INTO `FlowDeliveryAttempt`(`id`,`delivery_id`,`foxId`,`statusValue`,`timestamp`,`isValid`,`routeVersion`,`visibleRouteVersion`,`notes`,`latitude`,`longitude`,`deliveryCode`,`deliveryCodeMessage`,`quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Empty model that loadFromCursor fills.
   */
  @Override
  public Object newInstance() {
    return new FlowDeliveryAttempt();
  }
}
