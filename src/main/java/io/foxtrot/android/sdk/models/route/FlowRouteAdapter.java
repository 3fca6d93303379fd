package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.sql.language.u.d_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

import java.util.Date;
import java.util.Map;

public final class FlowRouteAdapter extends com.raizlabs.android.dbflow.structure.e_2 {

    private final b.d.a.a.a.f_2 dateConverter = new b.d.a.a.a.f_2();

    private final b.d.a.a.a.c_2 booleanConverter;

    public static final c_2<String> ID = new c_2<>(FlowRoute.class, "id");

    public static final d_2<Long, Date> START_TIME = new d_2<>(FlowRoute.class, "startTime", true,
            new d_2.a_2() {
                @Override
                public b.d.a.a.a.h a(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.f(adapter_class)).dateConverter;
                }
            });

    public static final c_2<Long> FOX_ID = new c_2<>(FlowRoute.class, "foxId");

    public static final c_2<String> NAME = new c_2<>(FlowRoute.class, "name");

    public static final c_2<Integer> VERSION = new c_2<>(FlowRoute.class, "version");

    public static final d_2<Integer, Boolean> IS_FINISHED = new d_2<>(FlowRoute.class, "isFinished", true,
            new d_2.a_2() {
                @Override
                public b.d.a.a.a.h a(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.f(adapter_class)).booleanConverter;
                }
            });

    public static final d_2<Integer, Boolean> HAS_STARTED = new d_2<>(FlowRoute.class, "hasStarted", true,
            new d_2.a_2() {
                @Override
                public b.d.a.a.a.h a(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.f(adapter_class)).booleanConverter;
                }
            });

    public static final c_2<String> WAREHOUSE_ID = new c_2<>(FlowRoute.class, "warehouse_id");

    public static final c_2<String> ENDING_WAREHOUSE_ID = new c_2<>(FlowRoute.class, "endingWarehouse_id");

    public static final c_2<String> VEHICLE_ID = new c_2<>(FlowRoute.class, "vehicle_id");

    public static final c_2<String> REMAINING_ROUTE_POLYLINE = new c_2<>(FlowRoute.class, "remainingRoutePolyline");

    public static final d_2<Integer, Boolean> OPTIMIZABLE = new d_2<>(FlowRoute.class, "optimizable", true,
            new d_2.a_2() {
                @Override
                public b.d.a.a.a.h a(Class<?> adapter_class) {
                    return ((FlowRouteAdapter) FlowManager.f(adapter_class)).booleanConverter;
                }
            });

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{ID, START_TIME, FOX_ID, NAME, VERSION, IS_FINISHED, HAS_STARTED, WAREHOUSE_ID, ENDING_WAREHOUSE_ID, VEHICLE_ID, REMAINING_ROUTE_POLYLINE, OPTIMIZABLE};

    public FlowRouteAdapter(com.raizlabs.android.dbflow.config.c_2 manager_config, com.raizlabs.android.dbflow.config.b_2 database_definition) {
        super(database_definition);
        booleanConverter = (b.d.a.a.a.c_2) manager_config.getTypeConverterForClass(Boolean.class);
    }

    // Inserts the route, caches it and inserts its waypoints.
    @Override
    public long M(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        long rowId = H().f(model);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.insert();
            }
        }
        return rowId;
    }

    @Override
    public long N(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        long rowId = H().h(model, wrapper);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.insert(wrapper);
            }
        }
        return rowId;
    }

    // Reloads the referenced warehouses and vehicle from the foreign key columns.
    @Override
    public void O(Object obj, i newInstance) {
        FlowRoute model = (FlowRoute) obj;
        int index_warehouse = newInstance.getColumnIndex("warehouse_id");
        if (index_warehouse != -1 && !newInstance.isNull(index_warehouse)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowWarehouse.class), new o[0]);
            where.p(FlowWarehouseAdapter.idProperty.e(newInstance.getString(index_warehouse)));
            model.warehouse = (FlowWarehouse) where.o();
        } else {
            model.warehouse = null;
        }
        int index_endingWarehouse = newInstance.getColumnIndex("endingWarehouse_id");
        if (index_endingWarehouse != -1 && !newInstance.isNull(index_endingWarehouse)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowWarehouse.class), new o[0]);
            where.p(FlowWarehouseAdapter.idProperty.e(newInstance.getString(index_endingWarehouse)));
            model.endingWarehouse = (FlowWarehouse) where.o();
        } else {
            model.endingWarehouse = null;
        }
        int index_vehicle = newInstance.getColumnIndex("vehicle_id");
        if (index_vehicle != -1 && !newInstance.isNull(index_vehicle)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowVehicle.class), new o[0]);
            where.p(FlowVehicleAdapter.idProperty.e(newInstance.getString(index_vehicle)));
            model.vehicle = (FlowVehicle) where.o();
        } else {
            model.vehicle = null;
        }
    }

    @Override
    public boolean P(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        boolean success = H().i(model);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.save();
            }
        }
        return success;
    }

    @Override
    public boolean Q(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        boolean success = H().j(model, wrapper);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.save(wrapper);
            }
        }
        return success;
    }

    // Saves the referenced warehouses and vehicle.
    @Override
    public void S(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        if (model.warehouse != null) {
            model.warehouse.save(wrapper);
        }
        if (model.endingWarehouse != null) {
            model.endingWarehouse.save(wrapper);
        }
        if (model.vehicle != null) {
            model.vehicle.save(wrapper);
        }
    }

    @Override
    public boolean U(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        boolean success = H().m(model);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.update();
            }
        }
        return success;
    }

    @Override
    public boolean V(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        boolean success = H().n(model, wrapper);
        G().a(model.id, model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.update(wrapper);
            }
        }
        return success;
    }

    @Override
    public final b.d.a.a.d.f.a_2 a() {
        return new b.d.a.a.d.f.c_2(FlowRoute.class);
    }

    @Override
    public final b.d.a.a.d.f.e_2 b() {
        return new b.d.a.a.d.f.d_2(FlowRoute.class);
    }

    // Checks whether a row with the route's id exists.
    @Override
    public boolean c(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        m clause = m.m();
        clause.k(ID.e(model.id));
        return new s(new g<>(b.b.a.k.a0(), FlowRoute.class), new o[]{clause}).i(wrapper);
    }

    @Override
    public final Class<FlowRoute> e() {
        return FlowRoute.class;
    }

    @Override
    public m f(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        m clause = m.m();
        clause.k(ID.e(model.id));
        return clause;
    }

    @Override
    public void i(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        super.i(model, wrapper);
        G().a(model.id, model);
    }

    @Override
    public void j(i cursor, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        model.id = cursor.k("id");
        int index_startTime = cursor.getColumnIndex("startTime");
        if (index_startTime != -1 && !cursor.isNull(index_startTime)) {
            model.startTime = this.dateConverter.c(cursor.getLong(index_startTime));
        } else {
            model.startTime = this.dateConverter.c(null);
        }
        model.foxId = cursor.j("foxId", null);
        model.name = cursor.k("name");
        model.version = cursor.h("version", null);
        int index_isFinished = cursor.getColumnIndex("isFinished");
        if (index_isFinished != -1 && !cursor.isNull(index_isFinished)) {
            model.isFinished = this.booleanConverter.c(cursor.getInt(index_isFinished));
        } else {
            model.isFinished = this.booleanConverter.c(null);
        }
        int index_hasStarted = cursor.getColumnIndex("hasStarted");
        if (index_hasStarted != -1 && !cursor.isNull(index_hasStarted)) {
            model.hasStarted = this.booleanConverter.c(cursor.getInt(index_hasStarted));
        } else {
            model.hasStarted = this.booleanConverter.c(null);
        }
        int index_warehouse = cursor.getColumnIndex("warehouse_id");
        if (index_warehouse != -1 && !cursor.isNull(index_warehouse)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowWarehouse.class), new o[0]);
            where.p(FlowWarehouseAdapter.idProperty.e(cursor.getString(index_warehouse)));
            model.warehouse = (FlowWarehouse) where.o();
        } else {
            model.warehouse = null;
        }
        int index_endingWarehouse = cursor.getColumnIndex("endingWarehouse_id");
        if (index_endingWarehouse != -1 && !cursor.isNull(index_endingWarehouse)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowWarehouse.class), new o[0]);
            where.p(FlowWarehouseAdapter.idProperty.e(cursor.getString(index_endingWarehouse)));
            model.endingWarehouse = (FlowWarehouse) where.o();
        } else {
            model.endingWarehouse = null;
        }
        int index_vehicle = cursor.getColumnIndex("vehicle_id");
        if (index_vehicle != -1 && !cursor.isNull(index_vehicle)) {
            s where = new s(new g<>(new p(new a_2[0]), FlowVehicle.class), new o[0]);
            where.p(FlowVehicleAdapter.idProperty.e(cursor.getString(index_vehicle)));
            model.vehicle = (FlowVehicle) where.o();
        } else {
            model.vehicle = null;
        }
        model.remainingRoutePolyline = cursor.k("remainingRoutePolyline");
        int index_optimizable = cursor.getColumnIndex("optimizable");
        if (index_optimizable != -1 && !cursor.isNull(index_optimizable)) {
            model.optimizable = this.booleanConverter.c(cursor.getInt(index_optimizable));
        } else {
            model.optimizable = this.booleanConverter.c(0);
        }
        model.getFlowWaypoints();
    }

    @Override
    public Object k() {
        return new FlowRoute();
    }

    // Binds the primary key for the delete statement.
    @Override
    public void m(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object obj) {
        sqLiteStatement.g(1, ((FlowRoute) obj).id);
    }

    @Override
    public void n(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object obj, int start) {
        FlowRoute model = (FlowRoute) obj;
        sqLiteStatement.g(start + 1, model.id);
        sqLiteStatement.e(start + 2, model.startTime != null ? dateConverter.a(model.startTime) : null);
        sqLiteStatement.e(start + 3, model.foxId);
        sqLiteStatement.g(start + 4, model.name);
        sqLiteStatement.e(start + 5, model.version);
        sqLiteStatement.e(start + 6, model.isFinished != null ? booleanConverter.a(model.isFinished) : null);
        sqLiteStatement.e(start + 7, model.hasStarted != null ? booleanConverter.a(model.hasStarted) : null);
        if (model.warehouse != null) {
            sqLiteStatement.g(start + 8, model.warehouse.id);
        } else {
            sqLiteStatement.d(start + 8);
        }
        if (model.endingWarehouse != null) {
            sqLiteStatement.g(start + 9, model.endingWarehouse.id);
        } else {
            sqLiteStatement.d(start + 9);
        }
        if (model.vehicle != null) {
            sqLiteStatement.g(start + 10, model.vehicle.id);
        } else {
            sqLiteStatement.d(start + 10);
        }
        sqLiteStatement.g(start + 11, model.remainingRoutePolyline);
        Integer temp12 = model.optimizable != null ? booleanConverter.a(model.optimizable) : null;
        if (temp12 != null) {
            sqLiteStatement.e(start + 12, temp12);
        } else {
            sqLiteStatement.c(start + 12, (long) 0);
        }
    }

    @Override
    public void o(ContentValues contentValues, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        contentValues.put("`id`", model.id);
        contentValues.put("`startTime`", model.startTime != null ? dateConverter.a(model.startTime) : null);
        contentValues.put("`foxId`", model.foxId);
        contentValues.put("`name`", model.name);
        contentValues.put("`version`", model.version);
        contentValues.put("`isFinished`", model.isFinished != null ? booleanConverter.a(model.isFinished) : null);
        contentValues.put("`hasStarted`", model.hasStarted != null ? booleanConverter.a(model.hasStarted) : null);
        if (model.warehouse != null) {
            contentValues.put("`warehouse_id`", model.warehouse.id);
        } else {
            contentValues.putNull("`warehouse_id`");
        }
        if (model.endingWarehouse != null) {
            contentValues.put("`endingWarehouse_id`", model.endingWarehouse.id);
        } else {
            contentValues.putNull("`endingWarehouse_id`");
        }
        if (model.vehicle != null) {
            contentValues.put("`vehicle_id`", model.vehicle.id);
        } else {
            contentValues.putNull("`vehicle_id`");
        }
        contentValues.put("`remainingRoutePolyline`", model.remainingRoutePolyline);
        Integer temp12 = model.optimizable != null ? booleanConverter.a(model.optimizable) : null;
        contentValues.put("`optimizable`", Integer.valueOf(temp12 != null ? temp12 : 0));
    }

    // Binds all columns plus the primary key for the update statement.
    @Override
    public void p(com.raizlabs.android.dbflow.structure.i.d_2 sqLiteStatement, Object obj) {
        FlowRoute model = (FlowRoute) obj;
        sqLiteStatement.g(1, model.id);
        sqLiteStatement.e(2, model.startTime != null ? dateConverter.a(model.startTime) : null);
        sqLiteStatement.e(3, model.foxId);
        sqLiteStatement.g(4, model.name);
        sqLiteStatement.e(5, model.version);
        sqLiteStatement.e(6, model.isFinished != null ? booleanConverter.a(model.isFinished) : null);
        sqLiteStatement.e(7, model.hasStarted != null ? booleanConverter.a(model.hasStarted) : null);
        if (model.warehouse != null) {
            sqLiteStatement.g(8, model.warehouse.id);
        } else {
            sqLiteStatement.d(8);
        }
        if (model.endingWarehouse != null) {
            sqLiteStatement.g(9, model.endingWarehouse.id);
        } else {
            sqLiteStatement.d(9);
        }
        if (model.vehicle != null) {
            sqLiteStatement.g(10, model.vehicle.id);
        } else {
            sqLiteStatement.d(10);
        }
        sqLiteStatement.g(11, model.remainingRoutePolyline);
        Integer temp12 = model.optimizable != null ? booleanConverter.a(model.optimizable) : null;
        if (temp12 != null) {
            sqLiteStatement.e(12, temp12);
        } else {
            sqLiteStatement.c(12,0L);
        }
        sqLiteStatement.g(13, model.id);
    }

    @Override
    public final String[] r() {
        return new String[]{"`id`"};
    }

    @Override
    protected b.d.a.a.d.g.b_2 s() {
        return new b.d.a.a.d.g.a_2<>(H());
    }

    @Override
    public boolean t(Object obj) {
        FlowRoute model = (FlowRoute) obj;
        com.raizlabs.android.dbflow.structure.h.a_2<FlowRoute, ?> modelCache = G();
        String id = model.id;
        ((Map) ((com.raizlabs.android.dbflow.structure.h.b_2) modelCache).b()).remove(id);
        boolean success = H().a(model);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.delete();
            }
        }
        model.waypoints = null;
        return success;
    }

    @Override
    public boolean u(Object obj, h wrapper) {
        FlowRoute model = (FlowRoute) obj;
        com.raizlabs.android.dbflow.structure.h.a_2<FlowRoute, ?> modelCache = G();
        String id = model.id;
        ((Map) ((com.raizlabs.android.dbflow.structure.h.b_2) modelCache).b()).remove(id);
        boolean success = H().c(model, wrapper);
        if (model.getFlowWaypoints() != null) {
            for (FlowWaypoint waypoint : model.getFlowWaypoints()) {
                waypoint.delete(wrapper);
            }
        }
        model.waypoints = null;
        return success;
    }

    @Override
    public final Object w(i cursor) {
        return cursor.getString(cursor.getColumnIndex("id"));
    }

    @Override
    public Object x(Object obj) {
        return ((FlowRoute) obj).id;
    }

    @Override
    public final String z() {
        return "CREATE TABLE IF NOT EXISTS `FlowRoute`(`id` TEXT, `startTime` TEXT NOT NULL, `foxId` INTEGER, `name` TEXT NOT NULL, `version` INTEGER NOT NULL, `isFinished` INTEGER, `hasStarted` INTEGER, `warehouse_id` TEXT, `endingWarehouse_id` TEXT, `vehicle_id` TEXT, `remainingRoutePolyline` TEXT, `optimizable` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`warehouse_id`) REFERENCES " + FlowManager.i(FlowWarehouse.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`endingWarehouse_id`) REFERENCES " + FlowManager.i(FlowWarehouse.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`vehicle_id`) REFERENCES " + FlowManager.i(FlowVehicle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED);";
    }

    @Override
    public final String C() {
        return "DELETE FROM `FlowRoute` WHERE `id`=?";
    }

    @Override
    public final String I() {
        return "`FlowRoute`";
    }

    @Override
    public final String L() {
        return "UPDATE `FlowRoute` SET `id`=?,`startTime`=?,`foxId`=?,`name`=?,`version`=?,`isFinished`=?,`hasStarted`=?,`warehouse_id`=?,`endingWarehouse_id`=?,`vehicle_id`=?,`remainingRoutePolyline`=?,`optimizable`=? WHERE `id`=?";
    }

    @Override
    public final boolean q() {
        return true;
    }

    @Override
    public final String y() {
        return "INSERT INTO `FlowRoute`(`id`,`startTime`,`foxId`,`name`,`version`,`isFinished`,`hasStarted`,`warehouse_id`,`endingWarehouse_id`,`vehicle_id`,`remainingRoutePolyline`,`optimizable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
