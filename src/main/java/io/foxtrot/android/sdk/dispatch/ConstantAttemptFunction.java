/*
 * Maps any string key to the same DeliveryAttempt given at construction and ignores its input, so
 * one attempt can be applied to many delivery keys.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.deps.google.guava.base.Function;

public final class ConstantAttemptFunction implements Function<String, DeliveryAttempt> {
    public final DeliveryAttempt attempt;

    public ConstantAttemptFunction(final DeliveryAttempt attempt) {
        this.attempt = attempt;
    }

    @Override
    public DeliveryAttempt apply(final String s) {
        return attempt;
    }
}
