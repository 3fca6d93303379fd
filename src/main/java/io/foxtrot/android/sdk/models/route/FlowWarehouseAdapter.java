package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import base.app.boot.AppBootstrap;
import base.lang.text.ops.OperationValidator;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.b_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.sql.language.u.d_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

import java.util.Date;

public final class FlowWarehouseAdapter extends e_2 {
    public static final c_2<String> idProperty = new c_2<>(FlowWarehouse.class, "id");
    public static final c_2<Double> latitudeProperty = new c_2<>(FlowWarehouse.class, "latitude");
    public static final c_2<Double> longitudeProperty = new c_2<>(FlowWarehouse.class, "longitude");
    public static final c_2<String> nameProperty = new c_2<>(FlowWarehouse.class, "name");
    public static final c_2<String> addressProperty = new c_2<>(FlowWarehouse.class, "address");
    public static final d_2<Integer, Boolean> isEndingWarehouseProperty = new d_2<>(FlowWarehouse.class, "isEndingWarehouse", true, new d_2.a_2() {
        @Override
        public b.d.a.a.a.h a(Class<?> cls) {
            return ((FlowWarehouseAdapter) FlowManager.f(cls)).booleanConverter;
        }
    });

    public static final d_2<Integer, Boolean> isStubProperty = new d_2<>(FlowWarehouse.class, "isStub", true, new d_2.a_2() {
        @Override
        public b.d.a.a.a.h a(Class<?> cls) {
            return ((FlowWarehouseAdapter) FlowManager.f(cls)).booleanConverter;
        }
    });
    public static final d_2<Long, Date> etaProperty = new d_2<>(FlowWarehouse.class, "eta", true, new d_2.a_2() {
        @Override
        public b.d.a.a.a.h a(Class<?> cls) {
            return ((FlowWarehouseAdapter) FlowManager.f(cls)).dateConverter;
        }
    });

    public static final c_2<Long> distanceInMetersFromPreviousWaypointProperty = new c_2<>(FlowWarehouse.class, "distanceInMetersFromPreviousWaypoint");
    public static final c_2<Long> timeInSecondsFromPreviousWaypointProperty = new c_2<>(FlowWarehouse.class, "timeInSecondsFromPreviousWaypoint");
    public static final c_2<String> routeIdProperty = new c_2<>(FlowWarehouse.class, "route_id");

    public static final a_2[] allProperties = {
            idProperty,
            latitudeProperty,
            longitudeProperty,
            nameProperty,
            addressProperty,
            isEndingWarehouseProperty,
            isStubProperty,
            etaProperty,
            distanceInMetersFromPreviousWaypointProperty,
            timeInSecondsFromPreviousWaypointProperty,
            routeIdProperty
    };

    public static final b_2<FlowWarehouse> routeIdIndex = new b_2("warehouseRouteIdIndex", false, FlowWarehouse.class, routeIdProperty);

    // Converters for Date and Boolean columns, taken from the database holder
    private final b.d.a.a.a.f_2 dateConverter;
    private final b.d.a.a.a.c_2 booleanConverter;

    public FlowWarehouseAdapter(com.raizlabs.android.dbflow.config.c_2 holder, com.raizlabs.android.dbflow.config.b_2 definition) {
        super(definition);
        this.dateConverter = (b.d.a.a.a.f_2) holder.getTypeConverterForClass(Date.class);
        this.booleanConverter = (b.d.a.a.a.c_2) holder.getTypeConverterForClass(Boolean.class);
    }

    // Model class of this adapter
    @Override
    public final Class<FlowWarehouse> e() {
        return FlowWarehouse.class;
    }

    // Update statement; the last parameter is the id for the WHERE clause
    @Override
    public final String L() {
        return "UPDATE `FlowWarehouse` SET `id`=?,`latitude`=?,`longitude`=?,`name`=?,`address`=?,`isEndingWarehouse`=?,`isStub`=?,`eta`=?,`distanceInMetersFromPreviousWaypoint`=?,`timeInSecondsFromPreviousWaypoint`=?,`route_id`=? WHERE `id`=?";
    }

    // Quoted table name
    @Override
    public final String I() {
        return "`FlowWarehouse`";
    }

    // Delete statement by id
    @Override
    public final String C() {
        return "DELETE FROM `FlowWarehouse` WHERE `id`=?";
    }

    // Insert statement for all columns
    @Override
    public final String y() {
        return "INSERT INTO `FlowWarehouse`(`id`,`latitude`,`longitude`,`name`,`address`,`isEndingWarehouse`,`isStub`,`eta`,`distanceInMetersFromPreviousWaypoint`,`timeInSecondsFromPreviousWaypoint`,`route_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Table creation statement, referencing the route table by its resolved name
    @Override
    public final String z() {
        return OperationValidator.newBuilder("CREATE TABLE IF NOT EXISTS `FlowWarehouse`(`id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `isEndingWarehouse` INTEGER NOT NULL, `isStub` INTEGER, `eta` TEXT, `distanceInMetersFromPreviousWaypoint` INTEGER, `timeInSecondsFromPreviousWaypoint` INTEGER, `route_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`route_id`) REFERENCES ")
                .append(FlowManager.i(FlowRoute.class))
                .append("(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED);").toString();
    }

    // Fills content values for an insert; missing booleans are stored as 0
    @Override
    public void o(ContentValues contentValues, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        Integer flagValue;
        contentValues.put("`id`", flowWarehouse.id);
        contentValues.put("`latitude`", flowWarehouse.latitude);
        contentValues.put("`longitude`", flowWarehouse.longitude);
        contentValues.put("`name`", flowWarehouse.name);
        contentValues.put("`address`", flowWarehouse.address);
        Boolean flag = flowWarehouse.isEndingWarehouse;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        } else {
            flagValue = null;
        }
        contentValues.put("`isEndingWarehouse`", Integer.valueOf(flagValue != null ? flagValue.intValue() : 0));
        flag = flowWarehouse.isStub;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        } else {
            flagValue = null;
        }
        contentValues.put("`isStub`", Integer.valueOf(flagValue != null ? flagValue.intValue() : 0));
        Date eta = flowWarehouse.eta;
        contentValues.put("`eta`", eta != null ? this.dateConverter.a(eta) : null);
        contentValues.put("`distanceInMetersFromPreviousWaypoint`", flowWarehouse.distanceInMetersFromPreviousWaypoint);
        contentValues.put("`timeInSecondsFromPreviousWaypoint`", flowWarehouse.timeInSecondsFromPreviousWaypoint);
        contentValues.put("`route_id`", flowWarehouse.route);
    }

    // Binds the insert parameters after the given offset; missing booleans are bound as 0
    @Override
    public void n(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model, int start) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        Integer flagValue = null;
        statement.g(start + 1, flowWarehouse.id);
        statement.b(start + 2, flowWarehouse.latitude);
        statement.b(start + 3, flowWarehouse.longitude);
        statement.g(start + 4, flowWarehouse.name);
        statement.g(start + 5, flowWarehouse.address);
        Boolean flag = flowWarehouse.isEndingWarehouse;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        }
        if (flagValue != null) {
            statement.e(start + 6, flagValue);
        } else {
            statement.c(start + 6, 0L);
        }
        flag = flowWarehouse.isStub;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.e(start + 7, flagValue);
        } else {
            statement.c(start + 7, 0L);
        }
        Date eta = flowWarehouse.eta;
        statement.e(start + 8, eta != null ? this.dateConverter.a(eta) : null);
        statement.e(start + 9, flowWarehouse.distanceInMetersFromPreviousWaypoint);
        statement.e(start + 10, flowWarehouse.timeInSecondsFromPreviousWaypoint);
        statement.g(start + 11, flowWarehouse.route);
    }

    // Reads the row at the cursor into the model; missing booleans read as 0
    @Override
    public void j(i cursor, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        flowWarehouse.id = cursor.k("id");
        flowWarehouse.latitude = cursor.f("latitude", (Double) null);
        flowWarehouse.longitude = cursor.f("longitude", (Double) null);
        flowWarehouse.name = cursor.k("name");
        flowWarehouse.address = cursor.k("address");
        int columnIndex = cursor.getColumnIndex("isEndingWarehouse");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            flowWarehouse.isEndingWarehouse = this.booleanConverter.c(0);
        } else {
            flowWarehouse.isEndingWarehouse = this.booleanConverter.c(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("isStub");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            flowWarehouse.isStub = this.booleanConverter.c(0);
        } else {
            flowWarehouse.isStub = this.booleanConverter.c(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("eta");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            flowWarehouse.eta = this.dateConverter.c(null);
        } else {
            flowWarehouse.eta = this.dateConverter.c(cursor.getLong(columnIndex));
        }
        flowWarehouse.distanceInMetersFromPreviousWaypoint = cursor.j("distanceInMetersFromPreviousWaypoint", (Long) null);
        flowWarehouse.timeInSecondsFromPreviousWaypoint = cursor.j("timeInSecondsFromPreviousWaypoint", (Long) null);
        flowWarehouse.route = cursor.k("route_id");
    }

    // Whether a row with this warehouse's id exists
    @Override
    public boolean c(Object model, h wrapper) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        p select = AppBootstrap.newSelect();
        g from = new g(select, FlowWarehouse.class);
        o[] conditions = new o[1];
        m clause = m.m();
        clause.k(idProperty.e(flowWarehouse.id));
        conditions[0] = clause;
        return new s(from, conditions).i(wrapper);
    }

    // Condition matching this warehouse's id
    @Override
    public m f(Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        m clause = m.m();
        clause.k(idProperty.e(flowWarehouse.id));
        return clause;
    }

    @Override
    public Object k() {
        return new FlowWarehouse();
    }

    // Binds the id for the delete statement
    @Override
    public void m(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model) {
        statement.g(1, ((FlowWarehouse) model).id);
    }

    // Binds the update parameters; the id is bound again for the WHERE clause
    @Override
    public void p(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model) {
        FlowWarehouse flowWarehouse = (FlowWarehouse) model;
        Integer flagValue;
        statement.g(1, flowWarehouse.id);
        statement.b(2, flowWarehouse.latitude);
        statement.b(3, flowWarehouse.longitude);
        statement.g(4, flowWarehouse.name);
        statement.g(5, flowWarehouse.address);
        Boolean flag = flowWarehouse.isEndingWarehouse;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.e(6, flagValue);
        } else {
            statement.c(6, 0L);
        }
        flag = flowWarehouse.isStub;
        if (flag != null) {
            flagValue = this.booleanConverter.a(flag);
        } else {
            flagValue = null;
        }
        if (flagValue != null) {
            statement.e(7, flagValue);
        } else {
            statement.c(7, 0L);
        }
        Date eta = flowWarehouse.eta;
        statement.e(8, eta != null ? this.dateConverter.a(eta) : null);
        statement.e(9, flowWarehouse.distanceInMetersFromPreviousWaypoint);
        statement.e(10, flowWarehouse.timeInSecondsFromPreviousWaypoint);
        statement.g(11, flowWarehouse.route);
        statement.g(12, flowWarehouse.id);
    }
}
