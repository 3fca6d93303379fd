/*
 * Turns a subscribe key into a PubNub subscription. apply builds a PNConfiguration tagged with
 * this device's id, applies optional origin and secure overrides from the SDK config, and wraps
 * the resulting PubNub client.
 */
package io.foxtrot.android.sdk.pubsub.injection;

import io.foxtrot.android.sdk.pubsub.DeviceIdProvider;
import io.foxtrot.android.sdk.pubsub.PubNubSubscriptionImpl;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.typesafe.config.Config;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.pubnub.api.PNConfiguration;
import io.foxtrot.deps.pubnub.api.PubNub;
import io.foxtrot.deps.pubnub.api.enums.PNReconnectionPolicy;

public final class PubNubFunction implements Function {
    public PubNubFunction(DeviceIdProvider settings, ConfigHolder config) {
        this.settings = settings;
        this.config = config;
    }

    @Override
    public Object apply(Object object) {
        io.foxtrot.deps.pubnub.api.PubNub pubNub;
        // The input must be a String, used as the subscribe key; any other type throws
        // ClassCastException.
        String subscribePayload = (String) object;
        PNConfiguration builder = new PNConfiguration();
        String id = this.settings.getDeviceId();

        builder.setUuid(id);
        builder.setSubscribeKey(subscribePayload);
        builder.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        Config sdkConfig = this.config.getConfig();
        // Origin and secure are set only when their paths exist in the config, so absent keys
        // leave the PubNub defaults in place.
        if (sdkConfig.hasPath("sdk.pubnub.origin")) {
            builder.setOrigin(sdkConfig.getString("sdk.pubnub.origin"));
        }
        if (sdkConfig.hasPath("sdk.pubnub.secure")) {
            builder.setSecure(sdkConfig.getBoolean("sdk.pubnub.secure"));
        }

        pubNub = new PubNub(builder);
        return PubNubSubscriptionImpl.create(pubNub);
    }

    public final DeviceIdProvider settings;
    public final ConfigHolder config;
}
