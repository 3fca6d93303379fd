/*
 * Maps FlowWaypoint models to and from the `FlowWaypoint` SQLite table for DBFlow, covering cursor
 * reads, prepared insert, update and delete statements, ContentValues and the table creation SQL.
 * The 17 columns appear in one fixed order in allColumns, the insert and update SQL and every bind
 * method, so a column added or moved must change in all of them together. The eta Date goes
 * through the DateConverter taken from the DatabaseHolder at construction, in both directions.
 * Every insert, update, save and delete first writes the waypoint row through the model saver,
 * then repeats the same operation on each of its deliveries and operating hours.
 */
package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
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
import java.util.Iterator;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import support.operations.checks.helpers.OperationValidator;

public final class FlowWaypointAdapter extends ModelAdapter {
  /**
   * Primary key column; exists, getPrimaryConditionClause and the WHERE clauses of the update and
   * delete SQL all match on it.
   */
  public static final Property<String> idColumn = new Property(FlowWaypoint.class, "id");

  public static final Property<Long> foxIdColumn = new Property(FlowWaypoint.class, "foxId");

  public static final Property<Double> latitudeColumn = new Property(FlowWaypoint.class, "latitude");

  public static final Property<Double> longitudeColumn = new Property(FlowWaypoint.class, "longitude");

  public static final Property<String> nameColumn = new Property(FlowWaypoint.class, "name");

  public static final Property<String> addressColumn = new Property(FlowWaypoint.class, "address");

  public static final Property<String> customerIdColumn = new Property(FlowWaypoint.class, "customerId");

  /**
   * The converter is looked up when a query needs it, by fetching this table's registered adapter
   * from FlowManager and reading its dateConverter, so query conditions on eta convert Dates the
   * same way the bind methods do.
   */
  public static final TypeConvertedProperty<Long, Date> etaColumn = new TypeConvertedProperty(FlowWaypoint.class, "eta", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
          return ((FlowWaypointAdapter) FlowManager.getInstanceAdapter(table)).dateConverter;
        }
      });

  public static final Property<Long> serviceTimeInSecondsColumn = new Property(FlowWaypoint.class, "serviceTimeInSeconds");

  /**
   * The column name here differs from the property's short name; the SQL and bind methods use the
   * full column name distanceInMetersFromPreviousWaypoint.
   */
  public static final Property<Long> distanceInMetersColumn = new Property(FlowWaypoint.class, "distanceInMetersFromPreviousWaypoint");

  public static final Property<Long> timeInSecondsFromPreviousColumn = new Property(FlowWaypoint.class, "timeInSecondsFromPreviousWaypoint");

  public static final Property<String> emailColumn = new Property(FlowWaypoint.class, "email");

  public static final Property<String> phoneColumn = new Property(FlowWaypoint.class, "phone");

  public static final Property<String> contactNameColumn = new Property(FlowWaypoint.class, "contactName");

  /**
   * Stored in route_id but read into and written from the model's route field; the creation SQL
   * makes it a foreign key to FlowRoute's id.
   */
  public static final Property<String> routeIdColumn = new Property(FlowWaypoint.class, "route_id");

  /**
   * Declared NOT NULL in the creation SQL, so a waypoint with a null sequence fails on insert.
   */
  public static final Property<Integer> sequenceColumn = new Property(FlowWaypoint.class, "sequence");

  public static final Property<Long> waitingTimeInSecondsColumn = new Property(FlowWaypoint.class, "waitingTimeInSeconds");

  /**
   * Same order as the columns in getCompiledStatementQuery and the placeholders bound by
   * bindToInsertStatement.
   */
  public static final IProperty[] allColumns = new IProperty[] { idColumn, foxIdColumn, latitudeColumn, longitudeColumn, nameColumn, addressColumn, customerIdColumn, etaColumn, serviceTimeInSecondsColumn, distanceInMetersColumn, timeInSecondsFromPreviousColumn, emailColumn, phoneColumn, contactNameColumn, routeIdColumn, sequenceColumn, waitingTimeInSecondsColumn };

  /**
   * Non-unique index on foxId alone, so several waypoints may share one foxId.
   */
  public static final IndexProperty<FlowWaypoint> foxIdIndex = new IndexProperty<>("foxIdIndex", false, FlowWaypoint.class, new Property[] { foxIdColumn });

  /**
   * Non-unique composite index with route_id first, so it serves lookups by route alone as well as
   * by route and sequence together.
   */
  public static final IndexProperty<FlowWaypoint> routeIdSequenceIndex = new IndexProperty<>("wpRouteIdSeqIdx", false, FlowWaypoint.class, new Property[] { routeIdColumn, sequenceColumn });

  /**
   * Set once in the constructor and shared by loadFromCursor, the bind methods and etaColumn's
   * converter lookup.
   */
  private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;

  public FlowWaypointAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Date must be a DateConverter; any other type makes this cast
    // throw while the adapter is being built.
    this.dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<FlowWaypoint> getModelClass() {
    return FlowWaypoint.class;
  }

  @Override
  public final String getTableName() {
    // Back-quoted so the name can be dropped straight into the SQL strings below.
    return "`FlowWaypoint`";
  }

  @Override
  public final void loadFromCursor(FlowCursor _cursor, Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    _current.id = _cursor.getStringOrDefault("id");
    _current.foxId = _cursor.getLongOrDefault("foxId", null);
    _current.latitude = _cursor.getDoubleOrDefault("latitude", null);
    _current.longitude = _cursor.getDoubleOrDefault("longitude", null);
    _current.name = _cursor.getStringOrDefault("name");
    _current.address = _cursor.getStringOrDefault("address");
    _current.customerId = _cursor.getStringOrDefault("customerId");
    // eta is read by hand because it needs conversion: an index of -1 means the cursor has no eta
    // column, and a NULL cell is sent to the converter as null instead of being read as 0 by
    // getLong.
    int index_eta = _cursor.getColumnIndex("eta");
    if(index_eta != -1 && !_cursor.isNull(index_eta)) {
      _current.eta = this.dateConverter.getModelValue(Long.valueOf(_cursor.getLong(index_eta)));
    } else {
      _current.eta = this.dateConverter.getModelValue(null);
    }
    _current.serviceTimeInSeconds = _cursor.getLongOrDefault("serviceTimeInSeconds", null);
    _current.distanceInMetersFromPreviousWaypoint = _cursor.getLongOrDefault("distanceInMetersFromPreviousWaypoint", null);
    _current.timeInSecondsFromPreviousWaypoint = _cursor.getLongOrDefault("timeInSecondsFromPreviousWaypoint", null);
    _current.email = _cursor.getStringOrDefault("email");
    _current.phone = _cursor.getStringOrDefault("phone");
    _current.contactName = _cursor.getStringOrDefault("contactName");
    // The foreign key column route_id fills the route field, which holds the parent route's id
    // string.
    _current.route = _cursor.getStringOrDefault("route_id");
    _current.sequence = _cursor.getIntOrDefault("sequence", null);
    _current.waitingTimeInSeconds = _cursor.getLongOrDefault("waitingTimeInSeconds", null);
    // loads the related deliveries and operating hours
    _current.getFlowDeliveries();
    _current.getFlowOperatingHours();
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement _statement, Object _model, int _start) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    int _endIndex = _start + 1;
    _statement.bindStringOrNull(_endIndex, _current.id);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.foxId);
    ++_endIndex;
    _statement.bindDoubleOrNull(_endIndex, _current.latitude);
    ++_endIndex;
    _statement.bindDoubleOrNull(_endIndex, _current.longitude);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.name);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.address);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.customerId);
    ++_endIndex;
    Date _ref_eta = _current.eta;
    // A null eta binds SQL NULL; otherwise the converter's Long value is bound.
    _statement.bindNumberOrNull(_endIndex, _ref_eta != null?this.dateConverter.getDBValue(_ref_eta):null);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.serviceTimeInSeconds);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.distanceInMetersFromPreviousWaypoint);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.timeInSecondsFromPreviousWaypoint);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.email);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.phone);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.contactName);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.route);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.sequence);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.waitingTimeInSeconds);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement _statement, Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    // Only the id is bound, filling the single placeholder in getDeleteStatementQuery.
    _statement.bindStringOrNull(1, _current.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues _contentValues, Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    _contentValues.put("`id`", _current.id);
    _contentValues.put("`foxId`", _current.foxId);
    _contentValues.put("`latitude`", _current.latitude);
    _contentValues.put("`longitude`", _current.longitude);
    _contentValues.put("`name`", _current.name);
    _contentValues.put("`address`", _current.address);
    _contentValues.put("`customerId`", _current.customerId);
    Date _ref_eta = _current.eta;
    _contentValues.put("`eta`", _ref_eta != null?this.dateConverter.getDBValue(_ref_eta):null);
    _contentValues.put("`serviceTimeInSeconds`", _current.serviceTimeInSeconds);
    _contentValues.put("`distanceInMetersFromPreviousWaypoint`", _current.distanceInMetersFromPreviousWaypoint);
    _contentValues.put("`timeInSecondsFromPreviousWaypoint`", _current.timeInSecondsFromPreviousWaypoint);
    _contentValues.put("`email`", _current.email);
    _contentValues.put("`phone`", _current.phone);
    _contentValues.put("`contactName`", _current.contactName);
    _contentValues.put("`route_id`", _current.route);
    _contentValues.put("`sequence`", _current.sequence);
    _contentValues.put("`waitingTimeInSeconds`", _current.waitingTimeInSeconds);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement _statement, Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    int _endIndex = 1;
    _statement.bindStringOrNull(_endIndex, _current.id);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.foxId);
    ++_endIndex;
    _statement.bindDoubleOrNull(_endIndex, _current.latitude);
    ++_endIndex;
    _statement.bindDoubleOrNull(_endIndex, _current.longitude);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.name);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.address);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.customerId);
    ++_endIndex;
    Date _ref_eta = _current.eta;
    _statement.bindNumberOrNull(_endIndex, _ref_eta != null?this.dateConverter.getDBValue(_ref_eta):null);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.serviceTimeInSeconds);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.distanceInMetersFromPreviousWaypoint);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.timeInSecondsFromPreviousWaypoint);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.email);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.phone);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.contactName);
    ++_endIndex;
    _statement.bindStringOrNull(_endIndex, _current.route);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.sequence);
    ++_endIndex;
    _statement.bindNumberOrNull(_endIndex, _current.waitingTimeInSeconds);
    ++_endIndex;
    // Placeholder 18, the WHERE `id`=? value. The row is found by the model's current id, and SET
    // writes that same id back.
    _statement.bindStringOrNull(_endIndex, _current.id);
  }

  @Override
  public final boolean exists(Object _model, DatabaseWrapper wrapper) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(_current.id));
    return (new Where(new From(SQLite.selectCountOf(), FlowWaypoint.class), new SQLOperator[] { clause })).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(_current.id));
    return clause;
  }

  @Override
  public final Object newInstance() {
    return new FlowWaypoint();
  }

  @Override
  public final boolean update(Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().update(_current);
    // A null list is skipped, so a waypoint without loaded children only updates its own row.
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.update();
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.update();
      }
    }

    return _result;
  }

  @Override
  public final boolean delete(Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().delete(_current);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.delete();
      }
    }

    _current.deliveries = null;
    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.delete();
      }
    }

    _current.operatingHours = null;
    return _result;
  }

  @Override
  public final long insert(Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    long _result = this.getModelSaver().insert(_current);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.insert();
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.insert();
      }
    }

    return _result;
  }

  @Override
  public final boolean save(Object _model) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().save(_current);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.save();
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.save();
      }
    }

    return _result;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order matches allColumns and bindToInsertStatement; the 17 placeholders are filled
    // starting at _start + 1.
    return "INSERT INTO `FlowWaypoint`(`id`,`foxId`,`latitude`,`longitude`,`name`,`address`,`customerId`,`eta`,`serviceTimeInSeconds`,`distanceInMetersFromPreviousWaypoint`,`timeInSecondsFromPreviousWaypoint`,`email`,`phone`,`contactName`,`route_id`,`sequence`,`waitingTimeInSeconds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // name, customerId and sequence are NOT NULL. route_id references the FlowRoute table resolved
    // at runtime, so deleting or re-keying a route cascades to its waypoints, and the check is
    // deferred until the transaction commits.
    StringBuilder builder = OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowWaypoint`(`id` TEXT, `foxId` INTEGER, `latitude` REAL, `longitude` REAL, `name` TEXT NOT NULL, `address` TEXT, `customerId` TEXT NOT NULL, `eta` TEXT, `serviceTimeInSeconds` INTEGER, `distanceInMetersFromPreviousWaypoint` INTEGER, `timeInSecondsFromPreviousWaypoint` INTEGER, `email` TEXT, `phone` TEXT, `contactName` TEXT, `route_id` TEXT, `sequence` INTEGER NOT NULL, `waitingTimeInSeconds` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`route_id`) REFERENCES ");
    // The parent table name comes from FlowManager rather than being hard-coded, so it follows
    // however FlowRoute's table is registered.
    builder.append(FlowManager.getTableName(FlowRoute.class));
    builder.append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);");
    return builder.toString();
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 18 placeholders: 17 SET values and the WHERE id, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `FlowWaypoint` SET `id`=?,`foxId`=?,`latitude`=?,`longitude`=?,`name`=?,`address`=?,`customerId`=?,`eta`=?,`serviceTimeInSeconds`=?,`distanceInMetersFromPreviousWaypoint`=?,`timeInSecondsFromPreviousWaypoint`=?,`email`=?,`phone`=?,`contactName`=?,`route_id`=?,`sequence`=?,`waitingTimeInSeconds`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FlowWaypoint` WHERE `id`=?";
  }

  @Override
  public final long insert(Object _model, DatabaseWrapper wrapper) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    long _result = this.getModelSaver().insert(_current, wrapper);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.insert(wrapper);
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.insert(wrapper);
      }
    }

    return _result;
  }

  @Override
  public final boolean update(Object _model, DatabaseWrapper wrapper) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().update(_current, wrapper);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.update(wrapper);
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.update(wrapper);
      }
    }

    return _result;
  }

  @Override
  public final boolean delete(Object _model, DatabaseWrapper wrapper) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().delete(_current, wrapper);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.delete(wrapper);
      }
    }

    _current.deliveries = null;
    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.delete(wrapper);
      }
    }

    _current.operatingHours = null;
    return _result;
  }

  @Override
  public final boolean save(Object _model, DatabaseWrapper wrapper) {
    FlowWaypoint _current = (FlowWaypoint)_model;
    boolean _result = this.getModelSaver().save(_current, wrapper);
    if(_current.getFlowDeliveries() != null) {
      Iterator deliveryIterator = _current.getFlowDeliveries().iterator();

      while(deliveryIterator.hasNext()) {
        FlowDelivery item_deliveries = (FlowDelivery)deliveryIterator.next();
        item_deliveries.save(wrapper);
      }
    }

    if(_current.getFlowOperatingHours() != null) {
      Iterator hoursIterator = _current.getFlowOperatingHours().iterator();

      while(hoursIterator.hasNext()) {
        FlowOperatingHours item_operatingHours = (FlowOperatingHours)hoursIterator.next();
        item_operatingHours.save(wrapper);
      }
    }

    return _result;
  }
}
