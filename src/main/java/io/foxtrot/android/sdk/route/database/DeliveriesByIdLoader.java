/*
 * Loads the deliveries for a set of ids with a single IN query and returns them indexed by id. It
 * fails with NotFoundException unless the row count equals the id count; for example, ids a, b and
 * c with only two stored rows throw. Guava's uniqueIndex gives an immutable map and rejects
 * duplicate ids with IllegalArgumentException. DbRouteRepository.getDeliveries calls it only for
 * non-empty sets.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeliveriesByIdLoader
    implements Function<DatabaseDefinition, Map<String, FlowDelivery>> {

    public final Set<String> ids;

    @Override
    public Map<String, FlowDelivery> apply(DatabaseDefinition databaseWrapper) {
        IProperty[] properties = new IProperty[0];
        Select select = new Select(properties);
        From from = new From<>(select, FlowDelivery.class);
        SQLOperator[] conditions = {FlowDeliveryAdapter.idProperty.in(ids)};
        List<FlowDelivery> deliveries = new Where(from, conditions).queryList();
        if (ids.size() != deliveries.size()) {
            throw new NotFoundException();
        }
        return Maps.uniqueIndex(deliveries, FlowDelivery::getId);
    }

    public DeliveriesByIdLoader(Set<String> ids) {
        this.ids = ids;
    }
}
