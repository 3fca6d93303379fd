package io.foxtrot.android.sdk.pubsub;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.jackson.databind.JsonNode;

import java.util.Set;

/**
 * RouteChangeHandler responds to several different PubSub route updates.
 * <p>
 * a. ROUTE_CHANGED_V2
 * b. ROUTE_ETA_CHANGED_V2
 * c. ROUTE_DEACTIVATED
 * d. ROUTE_DELETED
 * e. DRIVER_ROUTE_UNASSIGNED
 */
public class RouteChangeHandler implements PushNotificationHandler {
    /**
     * Only the V2 events carry the version that refreshIfNewer compares.
     */
    private final Set<String> routeVersionEvents = ImmutableSet.of(PushNotificationEvent.ROUTE_CHANGED_V2.getEvent(),
            PushNotificationEvent.ROUTE_ETA_CHANGED_V2.getEvent());
    /**
     * Removal events need only route_client_id, not a version.
     */
    private final Set<String> routeRemovalEvents = ImmutableSet.of(PushNotificationEvent.ROUTE_DEACTIVATED.getEvent(),
            PushNotificationEvent.ROUTE_DELETED.getEvent(),
            PushNotificationEvent.DRIVER_ROUTE_UNASSIGNED.getEvent());
    private final ListenerHub routeRefresher;
    private final FlowRouteStore routeRepository;
    private final TransactionRunner dispatcher;

    /**
     * RouteChangeHandler create is a global constructor for creating a new RouteChangeHandler.
     *
     * @param routeRefresher   route refresher to notify changes to a route.
     * @param routeRepository  route store used to look up local routes.
     * @param dispatcher       runner for db transactions.
     */
    private RouteChangeHandler(final ListenerHub routeRefresher,
                               final FlowRouteStore routeRepository,
                               final TransactionRunner dispatcher) {
        this.routeRefresher = routeRefresher;
        this.routeRepository = routeRepository;
        this.dispatcher = dispatcher;
    }

    /**
     * create is a global constructor which returns a new RouteChangeHandler.
     *
     * @param routeRefresher   route refresher to notify changes to a route.
     * @param routeRepository  route store used to look up local routes.
     * @param dispatcher       runner for db transactions.
     * @return new instance of a RouteChangeHandler.
     */
    public static RouteChangeHandler create(final ListenerHub routeRefresher,
                                            final FlowRouteStore routeRepository,
                                            final TransactionRunner dispatcher) {
        return new RouteChangeHandler(routeRefresher, routeRepository, dispatcher);
    }

    /**
     * extractRouteClientId accepts a data response of push notifications which might contain a route client id.
     *
     * @param body data response to be deserialized in a push notification.
     * @return Optional type which might contain a route client id.
     */
    private Optional<String> extractRouteClientId(final JsonNode body) {
        if (body.has("data")) {
            final JsonNode data = body.get("data");
            if (data.has("route_client_id")) {
                // asText turns a non-text value into its text form instead of skipping it.
                return Optional.of(data.get("route_client_id").asText());
            }
        }

        return Optional.empty();
    }

    /**
     * handle accepts a data response of push notifications and requests a route refresh when a newer route version
     * arrives or a known route is removed.
     *
     * @param body data response to be deserialized in a push notification.
     */
    @Override
    public void handle(final JsonNode body) {
        final JsonNode event_type = body.get("event_type");
        // Bodies without event_type, or with any other event, are ignored.
        final boolean routeCreatedOrUpdated = event_type != null ? routeVersionEvents.contains(event_type.asText()) : false;

        if (routeCreatedOrUpdated) {
            final Optional<String> routeClientId = extractRouteClientId(body);
            final Optional<Integer> version;

            if (body.has("data") && body.get("data").has("version")) {
                final JsonNode data = body.get("data");
                // A non-numeric version reads as 0, so it is only newer than a local version below
                // 0 or a missing route.
                version = Optional.of(data.get("version").asInt());
            } else {
                version = Optional.empty();
            }

            // Both values must be present, because refreshIfNewer calls get() on them.
            if (!routeClientId.isPresent() || !version.isPresent()) {
                return;
            }

            final Optional<Integer> versionObj = version;
            // The lookup and compare run inside one database transaction through the dispatcher.
            this.dispatcher.runInTransaction(transaction -> refreshIfNewer(routeClientId, versionObj, transaction));
        } else {
            // Reads event_type again from the body; it gives the same node as event_type above.
            final JsonNode event_type2 = body.get("event_type");
            final boolean shouldRemove = event_type2 != null ? routeRemovalEvents.contains(event_type2.asText()) : false;

            if (shouldRemove) {
                final Optional<String> routeClientId = extractRouteClientId(body);
                // refreshIfExists calls get() on the id, so a message without it must stop here.
                if (!routeClientId.isPresent()) {
                    return;
                }

                this.dispatcher.runInTransaction(transaction -> refreshIfExists(routeClientId, transaction));
            }
        }
    }

    /**
     * refreshIfNewer receives a route client id and new version number and requests a route refresh if the incoming
     * version is newer than the local one.
     *
     * @param routeClientId client id of the route to compare.
     * @param version       version from the incoming message to compare to the local version of the route.
     * @param transaction   current database transaction.
     */
    public void refreshIfNewer(final Optional<String> routeClientId, final Optional<Integer> version, final DatabaseDefinition transaction) {
        // A route not stored locally counts as Integer.MIN_VALUE, so any incoming version counts
        // as newer. For example, incoming 3 with no local route still notifies.
        final Integer localVersion = routeRepository
                .findRoute(routeClientId.get())
                .map(FlowRoute::getVersion)
                .orElse(Integer.MIN_VALUE);

        // Versions must be strictly greater: incoming 5 against local 5 does nothing, 6 against 5
        // notifies.
        if (version.get() > localVersion) {
            routeRefresher.notifyCancel();
        }
    }

    /**
     * refreshIfExists receives a route client id and requests a route refresh if that route is known locally.
     *
     * @param routeClientId client id of the removed route.
     * @param transaction   current database transaction.
     */
    public void refreshIfExists(final Optional<String> routeClientId, final DatabaseDefinition transaction) {
        // Removal of an unknown route sends no notification, since there is nothing local to
        // refresh.
        final Optional<FlowRoute> route = routeRepository.findRoute(routeClientId.get());
        if (route.isPresent()) {
            routeRefresher.notifyCancel();
        }
    }
}
