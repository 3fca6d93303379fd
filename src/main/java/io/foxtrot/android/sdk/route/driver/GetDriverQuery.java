package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class GetDriverQuery implements Function {
    public static final GetDriverQuery INSTANCE = new GetDriverQuery();

    private GetDriverQuery() {
    }


    public final Object apply(Object obj) {
        b_2 database = (b_2) obj;
        a_2[] properties = new a_2[0];
        p select = new p(properties);
        return Optional.ofNullable(new g<>(select, FlowDriver.class).o());
    }
}
