package io.foxtrot.android.sdk.device.metrics;

import android.content.ContentValues;

import base.bootstrap.app.AppBootstrap;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.sql.language.u.d_2;
import com.raizlabs.android.dbflow.structure.e_2;

public final class DeviceMetricAdapter extends e_2 {

    /** Type Converters **/
    private final b.d.a.a.a.c_2 booleanConverter;

    /** Column Properties **/
    public static final c_2<Long> id = new c_2<>(DeviceMetric.class, "id");

    public static final c_2<String> name = new c_2<>(DeviceMetric.class, "name");

    public static final c_2<String> value = new c_2<>(DeviceMetric.class, "value");

    public static final c_2<Long> timestamp = new c_2<>(DeviceMetric.class, "timestamp");

    public static final c_2<Long> sequence = new c_2<>(DeviceMetric.class, "sequence");

    public static final c_2<Integer> installationNonce = new c_2<>(DeviceMetric.class, "installationNonce");

    public static final d_2<Integer, Boolean> wasClockSynced = new d_2<>(DeviceMetric.class, "wasClockSynced", true,
    new d_2.a_2() {
        @Override
        public b.d.a.a.a.h a(Class<?> caller) {
            return ((DeviceMetricAdapter)FlowManager.f(caller)).booleanConverter;
        }
    });

    public static final com.raizlabs.android.dbflow.sql.language.u.a_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.u.a_2[] {
        id,name,value,timestamp,sequence,installationNonce,wasClockSynced    };

    public DeviceMetricAdapter(com.raizlabs.android.dbflow.config.c_2 modelContainer, com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
        super(databaseDefinition);
        b.d.a.a.a.c_2 typeConverterWasClockSynced = (b.d.a.a.a.c_2) modelContainer.getTypeConverterForClass(Boolean.class);
        booleanConverter = typeConverterWasClockSynced;
    }


    /** Table Operations */
    @Override
    public final String I() {
        return "`DeviceMetric`";
    }


    @Override
    public final Class<DeviceMetric> e() {
        return DeviceMetric.class;
    }

    @Override
    public void o(ContentValues contentValues, Object model) {

        o(contentValues, (DeviceMetric) model);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.m f(Object object) {
        DeviceMetric model = (DeviceMetric) object;
        com.raizlabs.android.dbflow.sql.language.m clause = com.raizlabs.android.dbflow.sql.language.m.m();
        clause.k(id.e(model.id));
        return clause;
    }

    @Override
    public void j(com.raizlabs.android.dbflow.structure.i.i cursor, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        model.id = cursor.j("id", null);
        model.name = cursor.k("name");
        model.value = cursor.k("value");
        model.timestamp = cursor.j("timestamp", null);
        model.sequence = cursor.j("sequence", null);
        model.installationNonce = cursor.h("installationNonce", null);
        int indexWasClockSynced = cursor.getColumnIndex("wasClockSynced");
        if (indexWasClockSynced != -1 && !cursor.isNull(indexWasClockSynced)) {
            model.wasClockSynced = booleanConverter.c(cursor.getInt(indexWasClockSynced));
        } else {
            model.wasClockSynced = booleanConverter.c(null);
        }
    }

    @Override
    public final String v() {
        return "id";
    }

    @Override
    public void m(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model) {
        statement.e(1, ((DeviceMetric) model).id);
    }

    @Override
    public void n(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object object, int start) {
        DeviceMetric model = (DeviceMetric) object;
        statement.g(start + 1, model.name);
        statement.g(start + 2, model.value);
        statement.e(start + 3, model.timestamp);
        statement.e(start + 4, model.sequence);
        statement.e(start + 5, model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        statement.e(start + 6, boolwasClockSynced != null ? booleanConverter.a(boolwasClockSynced) : null);
    }

    @Override
    public void p(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        statement.e(1, model.id);
        statement.g(2, model.name);
        statement.g(3, model.value);
        statement.e(4, model.timestamp);
        statement.e(5, model.sequence);
        statement.e(6, model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        statement.e(7, boolwasClockSynced != null ? booleanConverter.a(boolwasClockSynced) : null);
        statement.e(8, model.id);
    }

    @Override
    public boolean c(Object object, com.raizlabs.android.dbflow.structure.i.h wrapper) {
        DeviceMetric model = (DeviceMetric) object;
        return ((model.id != null && model.id > 0) || model.id == null) && new s(new com.raizlabs.android.dbflow.sql.language.g(AppBootstrap.selectCountOf(), DeviceMetric.class), new com.raizlabs.android.dbflow.sql.language.o[] {f(model)}).i(wrapper);

    }

    @Override
    public final String L() {
        return "UPDATE `DeviceMetric` SET `id`=?,`name`=?,`value`=?,`timestamp`=?,`sequence`=?,`installationNonce`=?,`wasClockSynced`=? WHERE `id`=?";
    }

    @Override
    public final String F() {
        return "INSERT INTO `DeviceMetric`(`name`,`value`,`timestamp`,`sequence`,`installationNonce`,`wasClockSynced`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String y() {
        return "INSERT INTO `DeviceMetric`(`id`,`name`,`value`,`timestamp`,`sequence`,`installationNonce`,`wasClockSynced`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String z() {
        return "CREATE TABLE IF NOT EXISTS `DeviceMetric`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` TEXT, `timestamp` INTEGER, `sequence` INTEGER, `installationNonce` INTEGER, `wasClockSynced` INTEGER)";
    }

    @Override
    public final String C() {
        return "DELETE FROM `DeviceMetric` WHERE `id`=?";
    }

    @Override
    public void l(ContentValues contentValues, Object object) {
        DeviceMetric model = (DeviceMetric) object;
        contentValues.put("`id`", model.id);

        o(contentValues, model);
    }

    public final void o(ContentValues contentValues, DeviceMetric model) {
        contentValues.put("`name`", model.name);
        contentValues.put("`value`", model.value);
        contentValues.put("`timestamp`", model.timestamp);
        contentValues.put("`sequence`", model.sequence);
        contentValues.put("`installationNonce`", model.installationNonce);
        Boolean boolwasClockSynced = model.wasClockSynced;
        contentValues.put("`wasClockSynced`", boolwasClockSynced != null ? booleanConverter.a(boolwasClockSynced) : null);
    }

    @Override
    public void W(Object model, Number id) {
        ((DeviceMetric)model).id = id.longValue();
    }

    @Override
    public Object k() {
        return new DeviceMetric();
    }

}
