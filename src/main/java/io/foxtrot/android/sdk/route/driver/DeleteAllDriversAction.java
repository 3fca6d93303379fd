package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.b_2;

import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteAllDriversAction implements Consumer {
    public static final DeleteAllDriversAction INSTANCE = new DeleteAllDriversAction();

    private DeleteAllDriversAction() {
    }


    public final void accept(Object obj) {
        b_2 database = (b_2) obj;
        b.b.a.k.o(FlowDriver.class).e();
    }
}
