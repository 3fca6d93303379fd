package io.foxtrot.android.sdk.models.route;

import android.content.ContentValues;

import app.data.query.AppBootstrap;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.d_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

public final class TemporalRouteMetaAdapter extends e_2 {
    public static final c_2<Long> idProperty =
            new c_2<>(TemporalRouteMeta.class, "id");

    public static final c_2<Integer> routeVersionProperty =
            new c_2<>(TemporalRouteMeta.class, "routeVersion");

    public static final c_2<String> clientIdProperty =
            new c_2<>(TemporalRouteMeta.class, "clientId");

    public static final c_2<Long> timestampProperty =
            new c_2<>(TemporalRouteMeta.class, "timestamp");

    public static final a_2[] allProperties = new a_2[]{idProperty, routeVersionProperty, clientIdProperty, timestampProperty};

    public TemporalRouteMetaAdapter(b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.m f(Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        com.raizlabs.android.dbflow.sql.language.m clause = com.raizlabs.android.dbflow.sql.language.m.m();
        clause.k(idProperty.e(model.id));
        return clause;
    }

    @Override
    public final void n(d_2 statement, Object object, int start) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        statement.e(start + 1, model.routeVersion);
        statement.g(start + 2, model.clientId);
        statement.e(start + 3, model.timestamp);
    }

    @Override
    public final void p(d_2 statement, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        statement.e(1, model.id);
        statement.e(2, model.routeVersion);
        statement.g(3, model.clientId);
        statement.e(4, model.timestamp);
        statement.e(5, model.id);
    }

    @Override
    public final void W(Object object, Number id) {
        ((TemporalRouteMeta) object).id = id.longValue();
    }

    @Override
    public final String v() {
        return "id";
    }

    @Override
    public final void j(i cursor, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        model.id = cursor.j("id", null);
        model.routeVersion = cursor.h("routeVersion", null);
        model.clientId = cursor.k("clientId");
        model.timestamp = cursor.j("timestamp", null);
    }

    @Override
    public final boolean c(Object object, h wrapper) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        // For a missing or positive id, the row exists only if the primary key query finds data
        return ((model.id != null && model.id > 0) || model.id == null)
                && new s(
                        new g<>(
                                AppBootstrap.select(),
                                e()),
                        new o[]{f(model)}
                )
                        .i(wrapper);
    }

    @Override
    public final String L() {
        return "UPDATE `TemporalRouteMeta` SET `id`=?,`routeVersion`=?,`clientId`=?,`timestamp`=? WHERE `id`=?";
    }

    @Override
    public final String z() {
        return "CREATE TABLE IF NOT EXISTS `TemporalRouteMeta`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `routeVersion` INTEGER, `clientId` TEXT, `timestamp` INTEGER)";
    }

    @Override
    public final String C() {
        return "DELETE FROM `TemporalRouteMeta` WHERE `id`=?";
    }

    @Override
    public final String I() {
        return "`TemporalRouteMeta`";
    }

    @Override
    public final String F() {
        return "INSERT INTO `TemporalRouteMeta`(`routeVersion`,`clientId`,`timestamp`) VALUES (?,?,?)";
    }

    @Override
    public final String y() {
        return "INSERT INTO `TemporalRouteMeta`(`id`,`routeVersion`,`clientId`,`timestamp`) VALUES (?,?,?,?)";
    }

    @Override
    public final Class<TemporalRouteMeta> e() {
        return TemporalRouteMeta.class;
    }

    @Override
    public final Object k() {
        return new TemporalRouteMeta();
    }

    @Override
    public final void m(
            d_2 statement,
            Object object) {
        statement.e(1, ((TemporalRouteMeta) object).id);
    }

    @Override
    public final void l(ContentValues values, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        values.put("`id`", model.id);
        values.put("`routeVersion`", model.routeVersion);
        values.put("`clientId`", model.clientId);
        values.put("`timestamp`", model.timestamp);
    }

    @Override
    public final void o(ContentValues values, Object object) {
        TemporalRouteMeta model = (TemporalRouteMeta) object;
        values.put("`routeVersion`", model.routeVersion);
        values.put("`clientId`", model.clientId);
        values.put("`timestamp`", model.timestamp);
    }

}
