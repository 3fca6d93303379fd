package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.b_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.d_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

/**
 * Database adapter for {@link FlowVehicle}.
 */
public final class FlowVehicleAdapter extends e_2 {

  public static final c_2<String> idProperty = new c_2<>(FlowVehicle.class, "id");

  public static final c_2<String> plateNumberProperty = new c_2<>(FlowVehicle.class, "plateNumber");

  public static final c_2<Long> foxIdProperty = new c_2<>(FlowVehicle.class, "foxId");

  public static final c_2<String> routeIdProperty = new c_2<>(FlowVehicle.class, "route_id");

  public static final a_2[] allColumnProperties = {idProperty, plateNumberProperty, foxIdProperty, routeIdProperty};

  public static final b_2<FlowVehicle> plateNumberIndex = new b_2<FlowVehicle>("plateNumberIndex", false, FlowVehicle.class, plateNumberProperty);

  public static final b_2<FlowVehicle> vehicleRouteIdIndex = new b_2<FlowVehicle>("vehicleRouteIdIdx", false, FlowVehicle.class, routeIdProperty);

  public FlowVehicleAdapter(com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FlowVehicle> e() {
    return FlowVehicle.class;
  }

  @Override
  public final String I() {
    return "`FlowVehicle`";
  }

  @Override
  public final void o(ContentValues contentValues, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    contentValues.put("`id`", model.id != null ? model.id : null);
    contentValues.put("`plateNumber`", model.plateNumber != null ? model.plateNumber : null);
    contentValues.put("`foxId`", model.foxId != null ? model.foxId : null);
    contentValues.put("`route_id`", model.route != null ? model.route : null);
  }

  @Override
  public final void n(d_2 sqLiteStatement, Object object, int start) {
    FlowVehicle model = (FlowVehicle) object;
    sqLiteStatement.g(start + 1, model.id != null ? model.id : null);
    sqLiteStatement.g(start + 2, model.plateNumber != null ? model.plateNumber : null);
    sqLiteStatement.e(start + 3, model.foxId != null ? model.foxId : null);
    sqLiteStatement.g(start + 4, model.route != null ? model.route : null);
  }

  @Override
  public final void m(d_2 sqLiteStatement, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    sqLiteStatement.g(1, model.id != null ? model.id : null);
  }

  @Override
  public final void p(d_2 sqLiteStatement, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    sqLiteStatement.g(1, model.id != null ? model.id : null);
    sqLiteStatement.g(2, model.plateNumber != null ? model.plateNumber : null);
    sqLiteStatement.e(3, model.foxId != null ? model.foxId : null);
    sqLiteStatement.g(4, model.route != null ? model.route : null);
    sqLiteStatement.g(5, model.id != null ? model.id : null);
  }

  // Checks whether a row with the vehicle's id is stored.
  @Override
  public final boolean c(Object object, h wrapper) {
    FlowVehicle model = (FlowVehicle) object;
    p query = b.b.a.k.a0();
    g from = new g<>(query, FlowVehicle.class);
    o[] conditions = new o[1];
    m clause = m.m();
    clause.k(idProperty.e(model.id != null ? model.id : null));
    conditions[0] = clause;
    return new s(from, conditions).i(wrapper);
  }

  @Override
  public final void j(i cursor, Object object) {
    FlowVehicle model = (FlowVehicle) object;
    model.id = cursor.k("id");
    model.plateNumber = cursor.k("plateNumber");
    model.foxId = cursor.j("foxId", null);
    model.route = cursor.k("route_id");
  }

  @Override
  public final m f(Object object) {
    FlowVehicle model = (FlowVehicle) object;
    m clause = m.m();
    clause.k(idProperty.e(model.id != null ? model.id : null));
    return clause;
  }

  @Override
  public final String y() {
    return "INSERT INTO `FlowVehicle`(`id`,`plateNumber`,`foxId`,`route_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String z() {
    return new StringBuilder("CREATE TABLE IF NOT EXISTS `FlowVehicle`(`id` TEXT, `plateNumber` TEXT NOT NULL, `foxId` INTEGER, `route_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`route_id`) REFERENCES ")
        .append(FlowManager.i(FlowRoute.class))
        .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);")
        .toString();
  }

  @Override
  public final String C() {
    return "DELETE FROM `FlowVehicle` WHERE `id`=?";
  }

  @Override
  public final String L() {
    return "UPDATE `FlowVehicle` SET `id`=?,`plateNumber`=?,`foxId`=?,`route_id`=? WHERE `id`=?";
  }

  @Override
  public final FlowVehicle k() {
    final FlowVehicle model = new FlowVehicle();
    return model;
  }
}
