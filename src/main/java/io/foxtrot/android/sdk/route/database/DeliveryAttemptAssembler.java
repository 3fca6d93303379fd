/*
 * Turns one keyed external delivery attempt into a FlowDeliveryAttempt and wires it into three
 * structures the caller supplies: the matching FlowDelivery, a batch-save transaction builder, and
 * a multimap of waypoints with optional operating hours. The consumer is applied entry by entry,
 * so its maps and builder are shared state across calls. Each call adds exactly one attempt to the
 * builder and one value under its key in attemptsByKey, so several attempts for one key accumulate
 * there.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.WaypointWithOperatingHours;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttemptWithOperatingHours;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.Map;

import org.joda.time.DateTime;
import io.foxtrot.common.core.models.Location;

public final class DeliveryAttemptAssembler implements Consumer<Map.Entry<String, ? extends AbstractDeliveryAttempt>> {

    public final DateTime date;
    public final Optional<Location> zone;
    public final Map<String, Integer> sequenceByKey;
    public final Map<String, FlowDelivery> deliveriesByKey;
    public final FastStoreModelTransaction.Builder sink;
    public final Multimap<String, WaypointWithOperatingHours> attemptsByKey;

    public DeliveryAttemptAssembler(DateTime date,
                                    Optional<Location> zone,
                                    Map<String, Integer> sequenceByKey,
                                    Map<String, FlowDelivery> deliveriesByKey,
                                    FastStoreModelTransaction.Builder sink,
                                    Multimap<String, WaypointWithOperatingHours> attemptsByKey) {
        this.date = date;
        this.zone = zone;
        this.sequenceByKey = sequenceByKey;
        this.deliveriesByKey = deliveriesByKey;
        this.sink = sink;
        this.attemptsByKey = attemptsByKey;
    }

    @Override
    public void accept(Map.Entry<String, ? extends AbstractDeliveryAttempt> entry) {
        String key = entry.getKey();
        AbstractDeliveryAttempt externalAttempt = entry.getValue();
        // The optimized route version is optional on the external attempt. When it is null the
        // visible route version stays empty; otherwise RouteVersionFactory turns it into an
        // integer.
        Optional<Integer> routeVersion = Optional.ofNullable(externalAttempt.getOptimizedRouteVersion())
                .map(RouteVersionFactory::toInteger);

        FlowDeliveryAttempt.Builder builder = FlowDeliveryAttempt.builder(externalAttempt, date, zone);
        // The fox id is cleared rather than copied. The route version comes from sequenceByKey for
        // the same key, and get returns null when that key is absent.
        builder.setFoxId(Optional.<Long>empty());
        builder.setRouteVersion(sequenceByKey.get(key));
        builder.setVisibleRouteVersion(routeVersion);

        FlowDeliveryAttempt attempt = builder.build();
        // deliveriesByKey must hold the key. A missing key makes get return null, and this line
        // then throws NullPointerException before the attempt reaches the transaction builder or
        // the multimap.
        deliveriesByKey.get(key).addAttempt(attempt);
        sink.add(attempt);

        // Attempts that carry operating hours keep them, wrapped as empty if the hours are null.
        // Other attempt types get a waypoint without hours.
        attemptsByKey.put(key, entry.getValue() instanceof AbstractDeliveryAttemptWithOperatingHours
                ? WaypointWithOperatingHours.create(attempt, Optional.ofNullable(((AbstractDeliveryAttemptWithOperatingHours) entry.getValue()).getOperatingHours()))
                : WaypointWithOperatingHours.createWithoutHours(attempt));
    }

}
