/*
 * Immutable implementation of SequenceAdherenceGoal with a required pass flag, a nullable
 * adherence value and a required threshold. The nested builder enforces the required pair in two
 * places: its setters throw NullPointerException on null, and build() throws IllegalStateException
 * for any pair member that was never set. equals and hashCode dereference the required fields
 * directly and treat only sequenceAdherence as possibly null, relying on that builder check.
 */
package io.foxtrot.driveranalytics.models;

import androidx.annotation.Nullable;

final class AutoValue_SequenceAdherenceGoal extends SequenceAdherenceGoal {

    private final Boolean didPass;
    private final Double sequenceAdherence;
    private final Double requiredSequenceAdherence;

    /**
     * Package-private and unchecked, so the non-null rule for didPass and
     * requiredSequenceAdherence holds only for instances made through the builder.
     */
    AutoValue_SequenceAdherenceGoal(
            Boolean didPass,
            @Nullable Double sequenceAdherence,
            Double requiredSequenceAdherence) {
        this.didPass = didPass;
        this.sequenceAdherence = sequenceAdherence;
        this.requiredSequenceAdherence = requiredSequenceAdherence;
    }

    @Override
    public Boolean getDidPass() {
        return didPass;
    }

    @Nullable
    @Override
    public Double getSequenceAdherence() {
        return sequenceAdherence;
    }

    @Override
    public Double getRequiredSequenceAdherence() {
        return requiredSequenceAdherence;
    }

    @Override
    public String toString() {
        return "SequenceAdherenceGoal{"
                + "didPass=" + didPass + ", "
                + "sequenceAdherence=" + sequenceAdherence + ", "
                + "requiredSequenceAdherence=" + requiredSequenceAdherence
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SequenceAdherenceGoal) {
            SequenceAdherenceGoal that = (SequenceAdherenceGoal) o;
            // Double.equals compares bit patterns, so here 0.0 and -0.0 differ and NaN equals NaN,
            // unlike with the == operator.
            return (this.didPass.equals(that.getDidPass()))
                    && (this.sequenceAdherence == null ? that.getSequenceAdherence() == null : this.sequenceAdherence.equals(that.getSequenceAdherence()))
                    && (this.requiredSequenceAdherence.equals(that.getRequiredSequenceAdherence()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as AutoValue_RouteMeasuredData: multiply by 1000003, then XOR in
        // each field's hash. Only sequenceAdherence is mapped to 0 when null.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.didPass.hashCode();
        h$ *= 1000003;
        h$ ^= (sequenceAdherence == null) ? 0 : this.sequenceAdherence.hashCode();
        h$ *= 1000003;
        h$ ^= this.requiredSequenceAdherence.hashCode();
        return h$;
    }

    static final class AutoValueSequenceAdherenceGoalBuilder extends SequenceAdherenceGoalBuilder {
        private Boolean didPass;
        private Double sequenceAdherence;
        private Double requiredSequenceAdherence;
        AutoValueSequenceAdherenceGoalBuilder() {
        }
        @Override
        SequenceAdherenceGoalBuilder setDidPass(Boolean didPass) {
            if (didPass == null) {
                throw new NullPointerException("Null didPass");
            }
            this.didPass = didPass;
            return this;
        }
        @Override
        SequenceAdherenceGoalBuilder setSequenceAdherence(Double sequenceAdherence) {

            this.sequenceAdherence = sequenceAdherence;
            return this;
        }
        @Override
        SequenceAdherenceGoalBuilder setRequiredSequenceAdherence(Double requiredSequenceAdherence) {
            if (requiredSequenceAdherence == null) {
                throw new NullPointerException("Null requiredSequenceAdherence");
            }
            this.requiredSequenceAdherence = requiredSequenceAdherence;
            return this;
        }
        @Override
        SequenceAdherenceGoal build() {
            // Collects every missing required name before throwing. With neither set, the message
            // is "Missing required properties: didPass requiredSequenceAdherence", and each
            // appended name brings its own leading space as separator.
            String missing = "";
            if (this.didPass == null) {
                missing += " didPass";
            }
            if (this.requiredSequenceAdherence == null) {
                missing += " requiredSequenceAdherence";
            }
            // The exception is thrown only when at least one name was appended. Otherwise all
            // three values go to the constructor, with a null adherence passed through.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_SequenceAdherenceGoal(
                    this.didPass,
                    this.sequenceAdherence,
                    this.requiredSequenceAdherence);
        }
    }

}
