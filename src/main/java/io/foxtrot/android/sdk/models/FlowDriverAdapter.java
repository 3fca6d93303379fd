package io.foxtrot.android.sdk.models;

import android.content.ContentValues;

import app.base.util.AppBootstrap;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.d_2;
import com.raizlabs.android.dbflow.structure.i.h;
import com.raizlabs.android.dbflow.structure.i.i;

public final class FlowDriverAdapter extends e_2<FlowDriver> {
    public static final c_2<String> DRIVER_EXTERNAL_ID_COLUMN = new c_2(FlowDriver.class, "driverExternalId");
    public static final c_2<String> NAME_COLUMN = new c_2(FlowDriver.class, "name");
    public static final c_2<String> DC_EXT_ID_COLUMN = new c_2(FlowDriver.class, "dcExtId");
    public static final c_2<String> AUTH_TOKEN_COLUMN = new c_2(FlowDriver.class, "authToken");
    public static final c_2<String> PUBSUB_CHANNEL_COLUMN = new c_2(FlowDriver.class, "pubsubChannel");
    public static final c_2<String> UNIQUE_KEY_HASH_COLUMN = new c_2(FlowDriver.class, "uniqueKeyHash");

    public static final a_2[] ALL_COLUMNS = new a_2[]{DRIVER_EXTERNAL_ID_COLUMN, NAME_COLUMN, DC_EXT_ID_COLUMN, AUTH_TOKEN_COLUMN, PUBSUB_CHANNEL_COLUMN, UNIQUE_KEY_HASH_COLUMN};

    // Checks whether a row with the model's primary key exists
    public final boolean c(FlowDriver model, h wrapper) {
        o[] operators = new o[1];
        m primaryCondition = m.m();
        primaryCondition.k(DRIVER_EXTERNAL_ID_COLUMN.e(model.driverExternalId));
        operators[0] = primaryCondition;
        return (new s((new g(AppBootstrap.selectCount(), FlowDriver.class)), operators)).i(wrapper);
    }

    public final Class<FlowDriver> e() {
        return FlowDriver.class;
    }


    public final m f(FlowDriver model) {
        m primaryCondition = m.m();
        primaryCondition.k(DRIVER_EXTERNAL_ID_COLUMN.e(model.driverExternalId));
        return primaryCondition;
    }

    public final void j(i cursor, FlowDriver model) {
        model.driverExternalId = cursor.k("driverExternalId");
        model.name = cursor.k("name");
        model.dcExtId = cursor.k("dcExtId");
        model.authToken = cursor.k("authToken");
        model.pubsubChannel = cursor.k("pubsubChannel");
        model.uniqueKeyHash = cursor.k("uniqueKeyHash");
    }

    public final FlowDriver k() {
        return new FlowDriver();
    }

    public final void m(d_2 statement, FlowDriver model) {
        statement.g(1, model.driverExternalId);
    }

    public final void n(d_2 statement, FlowDriver model, int start) {
        statement.g(start + 1, model.driverExternalId);
        statement.g(start + 2, model.name);
        statement.g(start + 3, model.dcExtId);
        statement.g(start + 4, model.authToken);
        statement.g(start + 5, model.pubsubChannel);
        statement.g(start + 6, model.uniqueKeyHash);
    }

    public final void o(ContentValues values, FlowDriver model) {
        values.put("`driverExternalId`", model.driverExternalId);
        values.put("`name`", model.name);
        values.put("`dcExtId`", model.dcExtId);
        values.put("`authToken`", model.authToken);
        values.put("`pubsubChannel`", model.pubsubChannel);
        values.put("`uniqueKeyHash`", model.uniqueKeyHash);

    }

    public final void p(d_2 statement, FlowDriver model) {
        statement.g(1, model.driverExternalId);
        statement.g(2, model.name);
        statement.g(3, model.dcExtId);
        statement.g(4, model.authToken);
        statement.g(5, model.pubsubChannel);
        statement.g(6, model.uniqueKeyHash);
        // Seventh value is the WHERE clause key
        statement.g(7, model.driverExternalId);
    }

    public final String y() {
        return "INSERT INTO `FlowDriver`(`driverExternalId`,`name`,`dcExtId`,`authToken`,`pubsubChannel`,`uniqueKeyHash`) VALUES (?,?,?,?,?,?)";
    }

    public final String L() {
        return "UPDATE `FlowDriver` SET `driverExternalId`=?,`name`=?,`dcExtId`=?,`authToken`=?,`pubsubChannel`=?,`uniqueKeyHash`=? WHERE `driverExternalId`=?";
    }

    public final String z() {
        return "CREATE TABLE IF NOT EXISTS `FlowDriver`(`driverExternalId` TEXT, `name` TEXT, `dcExtId` TEXT, `authToken` TEXT, `pubsubChannel` TEXT, `uniqueKeyHash` TEXT, PRIMARY KEY(`driverExternalId`))";
    }

    public final String C() {
        return "DELETE FROM `FlowDriver` WHERE `driverExternalId`=?";
    }

    public final String I() {
        return "`FlowDriver`";
    }

    public FlowDriverAdapter(b_2 holder) {
        super(holder);
    }
}
