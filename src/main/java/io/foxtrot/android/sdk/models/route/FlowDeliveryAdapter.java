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
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.d_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

import internal.common.text.support.OperationValidator;
import internal.data.query.AppBootstrap;

/**
 * Database adapter for the FlowDelivery table; cascades writes and deletes to the attempts.
 */
public final class FlowDeliveryAdapter extends e_2 {

  public static final c_2<String> idProperty =
      new c_2<>((Class<?>) FlowDelivery.class, "id");

  public static final c_2<Long> foxIdProperty =
      new c_2<>((Class<?>) FlowDelivery.class, "foxId");

  public static final c_2<String> waypointIdProperty =
      new c_2<>((Class<?>) FlowDelivery.class, "waypoint_id");

  public static final c_2<String> productProperty =
      new c_2<>((Class<?>) FlowDelivery.class, "product");

  public static final c_2<Double> quantityProperty =
      new c_2<>((Class<?>) FlowDelivery.class, "quantity");

  public static final a_2[] allProperties = new a_2[]{idProperty, foxIdProperty, waypointIdProperty, productProperty, quantityProperty};

  public static final com.raizlabs.android.dbflow.sql.language.u.b_2<FlowDelivery> deliveryFoxIdIndex = new com.raizlabs.android.dbflow.sql.language.u.b_2<>("deliveryFoxIdIndex", false, FlowDelivery.class, foxIdProperty);

  public static final com.raizlabs.android.dbflow.sql.language.u.b_2<FlowDelivery> deliveryWpIdIndex = new com.raizlabs.android.dbflow.sql.language.u.b_2<>("deliveryWpIdIndex", false, FlowDelivery.class, waypointIdProperty);

  public FlowDeliveryAdapter(b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public long M(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    long id = H().f(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.insert();
      }
    }
    return id;
  }

  @Override
  public long N(Object object, h wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    long id = H().h(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.insert(wrapper);
      }
    }
    return id;
  }

  @Override
  public boolean P(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = H().i(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.save();
      }
    }
    return delete;
  }

  @Override
  public boolean Q(Object object, h wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = H().j(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.save(wrapper);
      }
    }
    return delete;
  }

  @Override
  public boolean U(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = H().m(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.update();
      }
    }
    return delete;
  }

  @Override
  public boolean V(Object object, h wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean delete = H().n(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.update(wrapper);
      }
    }
    return delete;
  }

  @Override
  public boolean c(Object object, h wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    p select = AppBootstrap.newSelect();
    g from = new g<>(select, FlowDelivery.class);
    o[] conditions = new o[1];
    m clause = m.m();
    clause.k(idProperty.e(model.id));
    conditions[0] = clause;
    return new s(from, conditions).i(wrapper);
  }

  @Override
  public final Class<FlowDelivery> e() {
    return FlowDelivery.class;
  }

  @Override
  public m f(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    m clause = m.m();
    clause.k(idProperty.e(model.id));
    return clause;
  }

  @Override
  public void j(i cursor, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    model.id = cursor.k("id");
    model.foxId = cursor.j("foxId", null);
    model.waypoint = cursor.k("waypoint_id");
    model.product = cursor.k("product");
    model.quantity = cursor.f("quantity", null);
    model.getAttempts(); // result unused; called for its side effects
  }

  @Override
  public void p(d_2 sqLiteStatement, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    sqLiteStatement.g(1, model.id);
    sqLiteStatement.e(2, model.foxId);
    sqLiteStatement.g(3, model.waypoint);
    sqLiteStatement.g(4, model.product);
    sqLiteStatement.b(5, model.quantity);
    sqLiteStatement.g(6, model.id);
  }

  @Override
  public void n(d_2 sqLiteStatement, Object object, int start) {
    FlowDelivery model = (FlowDelivery) object;
    sqLiteStatement.g(start + 1, model.id);
    sqLiteStatement.e(start + 2, model.foxId);
    sqLiteStatement.g(start + 3, model.waypoint);
    sqLiteStatement.g(start + 4, model.product);
    sqLiteStatement.b(start + 5, model.quantity);
  }

  @Override
  public void o(ContentValues contentValues, Object object) {
    FlowDelivery model = (FlowDelivery) object;
    contentValues.put("`id`", model.id);
    contentValues.put("`foxId`", model.foxId);
    contentValues.put("`waypoint_id`", model.waypoint);
    contentValues.put("`product`", model.product);
    contentValues.put("`quantity`", model.quantity);
  }

  @Override
  public boolean t(Object object) {
    FlowDelivery model = (FlowDelivery) object;
    boolean deleted = H().a(model);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.delete();
      }
    }
    model.attempts = null;
    return deleted;
  }

  @Override
  public boolean u(Object object, h wrapper) {
    FlowDelivery model = (FlowDelivery) object;
    boolean deleted = H().c(model, wrapper);
    if (model.getAttempts() != null) {
      for (FlowDeliveryAttempt attempt: model.getAttempts()) {
        attempt.delete(wrapper);
      }
    }
    model.attempts = null;
    return deleted;
  }

  @Override
  public void m(d_2 sqLiteStatement, Object object) {
    sqLiteStatement.g(1, ((FlowDelivery) object).id);
  }

  @Override
  public final String z() {
    return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowDelivery`(`id` TEXT, `foxId` INTEGER, `waypoint_id` TEXT, `product` TEXT NOT NULL, `quantity` REAL NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`waypoint_id`) REFERENCES ")
        .append(FlowManager.i(FlowWaypoint.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
  }

  @Override
  public final String C() {
    return "DELETE FROM `FlowDelivery` WHERE `id`=?";
  }

  @Override
  public final String I() {
    return "`FlowDelivery`";
  }

  @Override
  public final String L() {
    return "UPDATE `FlowDelivery` SET `id`=?,`foxId`=?,`waypoint_id`=?,`product`=?,`quantity`=? WHERE `id`=?";
  }

  @Override
  public final String y() {
    return "INSERT INTO `FlowDelivery`(`id`,`foxId`,`waypoint_id`,`product`,`quantity`) VALUES (?,?,?,?,?)";
  }

  @Override
  public Object k() {
    return new FlowDelivery();
  }
}
