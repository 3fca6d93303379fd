package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.android.sdk.logging.LogFormatter;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.pubnub.api.PubNub;
import io.foxtrot.deps.pubnub.api.callbacks.SubscribeCallback;
import io.foxtrot.deps.pubnub.api.models.consumer.PNStatus;
import io.foxtrot.deps.pubnub.api.models.consumer.pubsub.PNMessageResult;
import io.foxtrot.deps.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * PubSubClient is a message subscriber capable of receiving messages from PubNub and distributing those messages to
 * their related handlers.
 */
public class PubSubClient implements PubSubService {
    private final Function<String, PubNubSubscription> subscriptionFactory;
    private final ErrorHandler errorHandler;
    private final FutureExecutor executor;
    private final Logger logger;
    /**
     * Empty until the first connect; until then channels and handlers are only recorded.
     */
    private final AtomicReference<Optional<PubNubSubscription>> subscription;
    /**
     * Shared with every PubNubListener, so adding handlers and walking the handler set never
     * overlap.
     */
    private final Object lock;
    /**
     * The channels wanted on any connection. They are kept across reconnects and re-subscribed by
     * connect.
     */
    private final Set<String> channels;
    /**
     * Plain HashSet, so it is only touched while holding lock, including in
     * PubNubListener.message.
     */
    private final Set<PushNotificationHandler> handlers;

    /**
     * PubSubClient is the default constructor for creating a PubSubClient.
     *
     * @param subscriptionFactory function which spawns a PubNubSubscription for subscribing to pubsub channels.
     * @param errorHandler        logger clearinghouse.
     * @param executor            runner which executes tasks on other thread pools.
     * @param logger              logger of all events processed within this sdk.
     */
    private PubSubClient(final Function<String, PubNubSubscription> subscriptionFactory,
                         final ErrorHandler errorHandler,
                         final FutureExecutor executor,
                         final Logger logger) {
        this.subscriptionFactory = subscriptionFactory;
        this.errorHandler = errorHandler;
        this.executor = executor;
        this.logger = logger;

        this.subscription = new AtomicReference<>(Optional.empty());
        this.lock = new Object();
        this.channels = new HashSet<>();
        this.handlers = new HashSet<>();
    }

    /**
     * PubSubClient create is a global constructor which returns a new default PubSubService.
     *
     * @param subscriptionFactory function which spawns a PubNubSubscription for subscribing to pubsub channels.
     * @param errorHandler        logger clearinghouse.
     * @param executor            runner which executes tasks on other thread pools.
     * @param logger              logger of all events processed within this sdk.
     * @return default instantiation of a new PubSubService.
     */
    public static PubSubService create(final Function<String, PubNubSubscription> subscriptionFactory,
                                       final ErrorHandler errorHandler,
                                       final FutureExecutor executor,
                                       final Logger logger) {
        return new PubSubClient(subscriptionFactory, errorHandler, executor, logger);
    }

    /**
     * subscribeAll unsubscribes from all known channels and forgets them.
     */
    @Override
    public void subscribeAll() {
        // Holding lock keeps subscribeChannel from adding a channel between the unsubscribe and
        // the clear.
        synchronized (lock) {
            this.subscription.get()
                    .ifPresent(pubNub -> pubNub.unsubscribe().channels(new ArrayList<>(channels)).execute());
            // Once cleared, a later connect re-subscribes nothing until channels are added again.
            this.channels.clear();
        }
    }

    /**
     * connect attempts to instantiate a pubnub connection and if previous connections exist it stops those streams.
     */
    @Override
    public void connect(final String deviceUUID) {
        // The whole swap is under lock, so a concurrent subscribeChannel lands either before
        // (re-subscribed below) or after (sent to the new subscription).
        synchronized (lock) {
            // The old connection is stopped first, so two connections never deliver the same
            // message twice.
            this.subscription.get().ifPresent(PubNubSubscription::stop);

            // Each connect builds a fresh subscription for the given device id; calling it again
            // replaces the old one.
            final PubNubSubscription pubNub = subscriptionFactory.apply(deviceUUID);

            // The listener gets the live handler set, so handlers added later still receive
            // messages on this connection.
            pubNub.addListener(PubNubListener.create(lock, handlers, errorHandler, executor, logger));
            // Skipped when empty, so no subscribe request goes out with no channels.
            if (!this.channels.isEmpty()) {
                pubNub.subscribe().channels(new ArrayList<>(this.channels)).execute();
            }

            // Published last, so other methods only see a subscription that already has its
            // listener and channels.
            this.subscription.set(Optional.of(pubNub));
        }
    }

    /**
     * addHandler accepts a new push notification handler for handling specific push notification events sent over
     * pubnub.
     *
     * @param handler PushNotificationHandler used to process an incoming push notification message.
     */
    @Override
    public void addHandler(final PushNotificationHandler handler) {
        synchronized (lock) {
            // Duplicate handlers are dropped by the set. The new handler gets messages that arrive
            // after this returns.
            this.handlers.add(handler);
        }
    }

    /**
     * subscribeChannel accepts a new channel to subscribe a push notification handler.
     *
     * @param channel channel to subscribe to.
     */
    @Override
    public void subscribeChannel(final String channel) {
        synchronized (lock) {
            // Subscribing to a known channel again is a no-op, so there are no repeat subscribe
            // requests.
            if (this.channels.contains(channel)) {
                return;
            }

            // Before the first connect this sends nothing; the channel is still recorded and
            // subscribed on connect.
            subscription.get().ifPresent(new ChannelSubscriber(channel));
            this.channels.add(channel);
        }
    }

    /**
     * PubNubListener is an inner class for being notified of push notification message events from pubnub.
     */
    static class PubNubListener extends SubscribeCallback {
        private final Object lock;
        private final Set<PushNotificationHandler> handlers;
        private final ErrorHandler errorHandler;
        private final FutureExecutor executor;
        private final Logger logger;

        /**
         * PubNubListener maintains a list of PushNotificationHandlers and distributes new events to all of them.
         *
         * @param lock         concurrency lock.
         * @param handlers     set of handlers that process specific events.
         * @param errorHandler logger clearing house.
         * @param executor     runner which executes tasks on other thread pools.
         * @param logger       default sdk logger.
         */
        private PubNubListener(final Object lock, final Set<PushNotificationHandler> handlers,
                               final ErrorHandler errorHandler, final FutureExecutor executor,
                               final Logger logger) {
            this.lock = lock;
            this.handlers = handlers;
            this.errorHandler = errorHandler;
            this.executor = executor;
            this.logger = logger;
        }

        /**
         * create a global constructor for making a new instance of a PubNubListener.
         *
         * @param lock         concurrency lock.
         * @param handlers     set of handlers that process specific events.
         * @param errorHandler logger clearing house.
         * @param executor     runner which executes tasks on other thread pools.
         * @param logger       default sdk logger.
         * @return new default PubNubListener implementation.
         */
        protected static PubNubListener create(final Object lock, final Set<PushNotificationHandler> handlers,
                                               final ErrorHandler errorHandler, final FutureExecutor executor,
                                               final Logger logger) {
            return new PubNubListener(lock, handlers, errorHandler, executor, logger);
        }

        /**
         * message is an override function from SubscribeCallback accepting new messages from a pubnub channel.
         *
         * @param pubNub  instance of PubNub connection which listened to for recent messages.
         * @param message currently message to be dispatched to a PushNotificationHandler.
         */
        @Override
        public void message(final PubNub pubNub, final PNMessageResult message) {
            // Logged before dispatch, so every message is recorded even when no handler is
            // registered.
            this.logger.verbose("New message from Pubnub: " + LogFormatter.describeMessage(message));

            // The lock covers only submitting tasks; handlers run later on the executor without
            // it.
            synchronized (lock) {
                Stream.of(this.handlers)
                        .forEach(handler -> {
                            // One task per handler, so a slow or failing handler does not delay or
                            // stop the others. Order between handlers is not fixed.
                            final ListenableFuture future = this.executor.submit(new MessageDispatch(handler, message));

                            // Failures inside a handler show up in its future, so they are passed
                            // to the error handler.
                            this.errorHandler.watchFuture(future, this.executor, false);
                        });
            }
        }

        /**
         * status is an override from a SubscribeCallback. It receives status changes from pubsub broker after being
         * connected to a given channel.
         *
         * @param pubnub instance of a pubnub connection for streaming push notifications.
         * @param status the state of the pubnub stream that the status change was received from.
         */
        @Override
        public void status(final PubNub pubnub, final PNStatus status) {
            final StringBuilder builder = new StringBuilder("Pubnub status changed: ");
            // The category can be null, and then only the prefix is logged.
            if (status.getCategory() != null) {
                builder.append(status.getCategory().toString());
            }

            this.logger.verbose(builder.toString());
        }

        /**
         * presence is an override for a SubscribeCallback which is used to listen for occupancy events or heartbeats.
         *
         * @param pubnub       instance of a pubnub connection for streaming push notifications.
         * @param presenceData interface capable of rendering heartbeats.
         */
        @Override
        public void presence(final PubNub pubnub, final PNPresenceEventResult presenceData) {
            // Presence events are ignored.
        }
    }
}
