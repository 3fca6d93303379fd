/*
 * Immutable code-and-message pair, built through a Builder whose checks run inside
 * Analytics.trackCall under the label "DeliveryCode.build()". Both fields are required and the
 * message is capped at 500 characters. equals and hashCode use both fields.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import app.shared.util.AppBootstrap;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

@Keep
public final class DeliveryCode {
    private final String code;
    private final String message;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeliveryCode)) return false;
        final DeliveryCode that = (DeliveryCode) o;
        return AppBootstrap.equal(code, that.code) &&
                AppBootstrap.equal(message, that.message);
    }

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.code, this.message});
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("code", this.code);
        helper.add("message", this.message);
        return helper.toString();
    }

    /**
     * Private; it is only constructed by the lambda in Builder.build(), after the checks pass.
     */
    private DeliveryCode(final String code, final String message) {
        this.code = code;
        this.message = message;
    }

    @Keep
    public static final class Builder {
        /**
         * Both fields start null, so build() fails unless setCode and setMessage were called.
         */
        private String code;
        private String message;

        public DeliveryCode build() {
            // The checks and construction run as the lambda given to trackCall. build() returns
            // whatever trackCall returns, so how a failed check surfaces to the caller depends on
            // trackCall.
            return Analytics.trackCall("DeliveryCode.build()", () -> {
                Preconditions.checkNotNull(this.code, "code cannot be null");

                Preconditions.checkNotNull(this.message, "message cannot be null");
                // Only the message is length-checked; code has no limit. 500 characters pass and
                // 501 fail.
                Preconditions.checkArgument(this.message.length() <= 500, "message cannot contain more than 500 characters");

                return new DeliveryCode(this.code, this.message);
            });
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
