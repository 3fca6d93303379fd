package io.foxtrot.android.sdk.route.database;

import b.d.a.a.a.f_2;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.sql.language.u.d_2;

import java.util.Date;

public final class DeliveryStatusAdapter extends com.raizlabs.android.dbflow.structure.g<RouteDatabaseRecord> {

    private final f_2 timestampConverter;

    static {
        new c_2(RouteDatabaseRecord.class, "waypoint_id");
        new c_2(RouteDatabaseRecord.class, "delivery_id");
        new d_2<>(RouteDatabaseRecord.class, "timestamp", true,
            new d_2.a_2() {
                @Override
                public b.d.a.a.a.h a(Class<?> databaseDefinition) {
                    return ((DeliveryStatusAdapter) FlowManager.f(databaseDefinition)).timestampConverter;
                }
            });
        new c_2(RouteDatabaseRecord.class, "delivery_status");
    }

    public DeliveryStatusAdapter(com.raizlabs.android.dbflow.config.c_2 ref, b_2 holderRef) {
        super(holderRef);
        timestampConverter = (f_2) ref.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<RouteDatabaseRecord> e() {
        return RouteDatabaseRecord.class;
    }

    @Override
    public void j(com.raizlabs.android.dbflow.structure.i.i cursor, Object model) {
        cursor.k("waypoint_id");
        cursor.k("delivery_id");
        int columnIndex = cursor.getColumnIndex("timestamp");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            timestampConverter.c(cursor.getLong(columnIndex));
        } else {
            timestampConverter.c(null);
        }
        cursor.k("delivery_status");
    }

    @Override
    public Object k() {
        return new RouteDatabaseRecord();
    }
}
