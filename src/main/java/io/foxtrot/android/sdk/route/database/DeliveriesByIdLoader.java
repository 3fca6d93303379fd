package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeliveriesByIdLoader
    implements Function<b_2, Map<String, FlowDelivery>> {

    public final Set<String> ids;

    @Override
    public Map<String, FlowDelivery> apply(b_2 databaseWrapper) {
        a_2[] properties = new a_2[0];
        p select = new p(properties);
        g from = new g<>(select, FlowDelivery.class);
        o[] conditions = {FlowDeliveryAdapter.idProperty.i(ids)};
        List<FlowDelivery> deliveries = new s(from, conditions).m();
        if (ids.size() != deliveries.size()) {
            throw new NotFoundException();
        }
        return Maps.uniqueIndex(deliveries, FlowDelivery::getId);
    }

    public DeliveriesByIdLoader(Set<String> ids) {
        this.ids = ids;
    }
}
