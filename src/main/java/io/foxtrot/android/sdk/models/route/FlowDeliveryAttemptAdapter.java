package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.sql.language.u.d_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

import java.util.Date;

import internal.common.text.support.OperationValidator;
import internal.data.query.AppBootstrap;
import internal.storage.column.value.converter.BooleanColumnConverter;
import internal.storage.column.value.converter.ColumnConverter;
import internal.storage.column.value.converter.DateColumnConverter;

/**
 * Database adapter for the FlowDeliveryAttempt table.
 */
public final class FlowDeliveryAttemptAdapter extends e_2 {

  public static final c_2<String> idProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "id");

  public static final c_2<String> deliveryIdProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "delivery_id");

  public static final c_2<Long> foxIdProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "foxId");

  public static final c_2<String> statusValueProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "statusValue");

  public static final d_2<Long, Date> timestampProperty =
    new d_2<>((Class<?>) FlowDeliveryAttempt.class, "timestamp", true,
              new d_2.a_2() {
    @Override
    public ColumnConverter a(Class<?> modelClass) {
      return ((FlowDeliveryAttemptAdapter) FlowManager.f(modelClass)).dateConverter;
    }
  });

  public static final d_2<Integer, Boolean> isValidProperty =
    new d_2<>((Class<?>) FlowDeliveryAttempt.class, "isValid", true,
              new d_2.a_2() {
    @Override
    public ColumnConverter a(Class<?> modelClass) {
      return ((FlowDeliveryAttemptAdapter) FlowManager.f(modelClass)).booleanConverter;
    }
  });

  public static final c_2<Integer> routeVersionProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "routeVersion");

  public static final c_2<Integer> visibleRouteVersionProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "visibleRouteVersion");

  public static final c_2<String> notesProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "notes");

  public static final c_2<Double> latitudeProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "latitude");

  public static final c_2<Double> longitudeProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "longitude");

  public static final c_2<String> deliveryCodeProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "deliveryCode");

  public static final c_2<String> deliveryCodeMessageProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "deliveryCodeMessage");

  public static final c_2<Double> quantityProperty =
      new c_2<>((Class<?>) FlowDeliveryAttempt.class, "quantity");

  public static final a_2[] allProperties = new a_2[]{idProperty, deliveryIdProperty, foxIdProperty, statusValueProperty, timestampProperty, isValidProperty, routeVersionProperty, visibleRouteVersionProperty, notesProperty, latitudeProperty, longitudeProperty, deliveryCodeProperty, deliveryCodeMessageProperty, quantityProperty};

  public static final com.raizlabs.android.dbflow.sql.language.u.b_2<FlowDeliveryAttempt> attemptFoxIdIndex = new com.raizlabs.android.dbflow.sql.language.u.b_2<>("attemptFoxIdIndex", false, FlowDeliveryAttempt.class, foxIdProperty);

  public static final com.raizlabs.android.dbflow.sql.language.u.b_2<FlowDeliveryAttempt> attemptDeliveryIdIndex = new com.raizlabs.android.dbflow.sql.language.u.b_2<>("attemptDeliveryIdIndex", false, FlowDeliveryAttempt.class, deliveryIdProperty);

  private final DateColumnConverter dateConverter;

  private final BooleanColumnConverter booleanConverter;

  public FlowDeliveryAttemptAdapter(com.raizlabs.android.dbflow.config.c_2 holderDefinition, b_2 databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateColumnConverter) holderDefinition.getTypeConverterForClass(Date.class);
    booleanConverter = (BooleanColumnConverter) holderDefinition.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public boolean c(Object object, h wrapper) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    p select = AppBootstrap.newSelect();
    g from = new g<>(select, FlowDeliveryAttempt.class);
    o[] conditions = new o[1];
    m clause = m.m();
    clause.k(idProperty.e(model.id));
    conditions[0] = clause;
    return new s(from, conditions).i(wrapper);
  }

  @Override
  public final Class<FlowDeliveryAttempt> e() {
    return FlowDeliveryAttempt.class;
  }

  @Override
  public m f(Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    m clause = m.m();
    clause.k(idProperty.e(model.id));
    return clause;
  }

  @Override
  public void j(i cursor, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    model.id = cursor.k("id");
    model.delivery = cursor.k("delivery_id");
    model.foxId = cursor.j("foxId", null);
    model.statusValue = cursor.k("statusValue");
    int index_timestamp = cursor.getColumnIndex("timestamp");
    if (index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
      model.timestamp = dateConverter.toModelValue(cursor.getLong(index_timestamp));
    } else {
      model.timestamp = dateConverter.toModelValue(null);
    }
    int index_isValid = cursor.getColumnIndex("isValid");
    if (index_isValid != -1 && !cursor.isNull(index_isValid)) {
      model.isValid = booleanConverter.toModelValue(cursor.getInt(index_isValid));
    } else {
      model.isValid = booleanConverter.toModelValue(null);
    }
    model.routeVersion = cursor.h("routeVersion", null);
    model.visibleRouteVersion = cursor.h("visibleRouteVersion", null);
    model.notes = cursor.k("notes");
    model.latitude = cursor.f("latitude", null);
    model.longitude = cursor.f("longitude", null);
    model.deliveryCode = cursor.k("deliveryCode");
    model.deliveryCodeMessage = cursor.k("deliveryCodeMessage");
    model.quantity = cursor.f("quantity", null);
  }

  @Override
  public void p(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    sqLiteStatement.g(1, model.id);
    sqLiteStatement.g(2, model.delivery);
    sqLiteStatement.e(3, model.foxId);
    sqLiteStatement.g(4, model.statusValue);
    if (model.timestamp != null) {
      sqLiteStatement.e(5, dateConverter.toDatabaseValue(model.timestamp));
    } else {
      sqLiteStatement.e(5, (Long) null);
    }
    if (model.isValid != null) {
      sqLiteStatement.e(6, booleanConverter.toDatabaseValue(model.isValid));
    } else {
      sqLiteStatement.e(6, (Integer) null);
    }
    sqLiteStatement.e(7, model.routeVersion);
    sqLiteStatement.e(8, model.visibleRouteVersion);
    sqLiteStatement.g(9, model.notes);
    sqLiteStatement.b(10, model.latitude);
    sqLiteStatement.b(11, model.longitude);
    sqLiteStatement.g(12, model.deliveryCode);
    sqLiteStatement.g(13, model.deliveryCodeMessage);
    sqLiteStatement.b(14, model.quantity);
    sqLiteStatement.g(15, model.id);
  }

  @Override
  public void n(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object object, int start) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    sqLiteStatement.g(start + 1, model.id);
    sqLiteStatement.g(start + 2, model.delivery);
    sqLiteStatement.e(start + 3, model.foxId);
    sqLiteStatement.g(start + 4, model.statusValue);
    if (model.timestamp != null) {
      sqLiteStatement.e(start + 5, dateConverter.toDatabaseValue(model.timestamp));
    } else {
      sqLiteStatement.e(start + 5, (Long) null);
    }
    if (model.isValid != null) {
      sqLiteStatement.e(start + 6, booleanConverter.toDatabaseValue(model.isValid));
    } else {
      sqLiteStatement.e(start + 6, (Integer) null);
    }
    sqLiteStatement.e(start + 7, model.routeVersion);
    sqLiteStatement.e(start + 8, model.visibleRouteVersion);
    sqLiteStatement.g(start + 9, model.notes);
    sqLiteStatement.b(start + 10, model.latitude);
    sqLiteStatement.b(start + 11, model.longitude);
    sqLiteStatement.g(start + 12, model.deliveryCode);
    sqLiteStatement.g(start + 13, model.deliveryCodeMessage);
    sqLiteStatement.b(start + 14, model.quantity);
  }

  @Override
  public void o(ContentValues contentValues, Object object) {
    FlowDeliveryAttempt model = (FlowDeliveryAttempt) object;
    contentValues.put("`id`", model.id);
    contentValues.put("`delivery_id`", model.delivery);
    contentValues.put("`foxId`", model.foxId);
    contentValues.put("`statusValue`", model.statusValue);
    if (model.timestamp != null) {
      contentValues.put("`timestamp`", dateConverter.toDatabaseValue(model.timestamp));
    } else {
      contentValues.putNull("`timestamp`");
    }
    if (model.isValid != null) {
      contentValues.put("`isValid`", booleanConverter.toDatabaseValue(model.isValid));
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
  public void m(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object object) {
    sqLiteStatement.g(1, ((FlowDeliveryAttempt) object).id);
  }

  @Override
  public final String z() {
    return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowDeliveryAttempt`(`id` TEXT, `delivery_id` TEXT, `foxId` INTEGER, `statusValue` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `isValid` INTEGER NOT NULL, `routeVersion` INTEGER NOT NULL, `visibleRouteVersion` INTEGER, `notes` TEXT, `latitude` REAL, `longitude` REAL, `deliveryCode` TEXT, `deliveryCodeMessage` TEXT, `quantity` REAL, PRIMARY KEY(`id`), FOREIGN KEY(`delivery_id`) REFERENCES ")
        .append(FlowManager.i(FlowDelivery.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
  }

  @Override
  public final String C() {
    return "DELETE FROM `FlowDeliveryAttempt` WHERE `id`=?";
  }

  @Override
  public final String I() {
    return "`FlowDeliveryAttempt`";
  }

  @Override
  public final String L() {
    return "UPDATE `FlowDeliveryAttempt` SET `id`=?,`delivery_id`=?,`foxId`=?,`statusValue`=?,`timestamp`=?,`isValid`=?,`routeVersion`=?,`visibleRouteVersion`=?,`notes`=?,`latitude`=?,`longitude`=?,`deliveryCode`=?,`deliveryCodeMessage`=?,`quantity`=? WHERE `id`=?";
  }

  @Override
  public final String y() {
    return "INSERT INTO `FlowDeliveryAttempt`(`id`,`delivery_id`,`foxId`,`statusValue`,`timestamp`,`isValid`,`routeVersion`,`visibleRouteVersion`,`notes`,`latitude`,`longitude`,`deliveryCode`,`deliveryCodeMessage`,`quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public Object k() {
    return new FlowDeliveryAttempt();
  }
}
