/*
 * Immutable pass/fail result for route completeness: whether the goal passed, the driver's score
 * (which may be null) and the required score. The nested Builder enforces didPass and
 * requiredDriverCompletenessScore in their setters and again in build. equals and hashCode rely on
 * those two being non-null and treat the driver score null-safely.
 */
package io.foxtrot.driveranalytics.models;

final class AutoValue_RouteCompletenessGoal extends RouteCompletenessGoal {

  private final Boolean didPass;

  /**
   * Optional; it stays null when the builder never sets it.
   */
  private final Double driverCompletenessScore;

  private final Double requiredDriverCompletenessScore;

  private AutoValue_RouteCompletenessGoal(
      Boolean didPass,
      Double driverCompletenessScore,
      Double requiredDriverCompletenessScore) {
    this.didPass = didPass;
    this.driverCompletenessScore = driverCompletenessScore;
    this.requiredDriverCompletenessScore = requiredDriverCompletenessScore;
  }

  @Override
  public Boolean getDidPass() {
    return didPass;
  }

  @Override
  public Double getDriverCompletenessScore() {
    return driverCompletenessScore;
  }

  @Override
  public Double getRequiredDriverCompletenessScore() {
    return requiredDriverCompletenessScore;
  }

  @Override
  public String toString() {
    return "RouteCompletenessGoal{"
         + "didPass=" + didPass + ", "
         + "driverCompletenessScore=" + driverCompletenessScore + ", "
         + "requiredDriverCompletenessScore=" + requiredDriverCompletenessScore
        + "}";
  }

  /**
   * Uses Double.equals, so two NaN scores compare equal while 0.0 and -0.0 do not, unlike the ==
   * operator on primitive doubles.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RouteCompletenessGoal) {
      RouteCompletenessGoal that = (RouteCompletenessGoal) o;
      return (this.didPass.equals(that.getDidPass()))
           && ((this.driverCompletenessScore == null) ? (that.getDriverCompletenessScore() == null) : this.driverCompletenessScore.equals(that.getDriverCompletenessScore()))
           && (this.requiredDriverCompletenessScore.equals(that.getRequiredDriverCompletenessScore()));
    }
    return false;
  }

  /**
   * Folds the three fields with the multiply-by-1000003-then-XOR scheme. A null driver score folds
   * in 0, which leaves h as just the product from that step.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.didPass.hashCode();
    h *= 1000003;
    h ^= (driverCompletenessScore == null) ? 0 : this.driverCompletenessScore.hashCode();
    h *= 1000003;
    h ^= this.requiredDriverCompletenessScore.hashCode();
    return h;
  }

  static final class Builder extends RouteCompletenessGoal.RouteCompletenessGoalBuilder {
    private Boolean didPass;
    private Double driverCompletenessScore;
    private Double requiredDriverCompletenessScore;
    Builder() {
    }
    /**
     * Null is rejected here as well as in build, so a caller passing null sees the failure at this
     * setter.
     */
    @Override
    RouteCompletenessGoal.RouteCompletenessGoalBuilder setDidPass(Boolean didPass) {
      if (didPass == null) {
        throw new NullPointerException("Null didPass");
      }
      this.didPass = didPass;
      return this;
    }
    @Override
    RouteCompletenessGoal.RouteCompletenessGoalBuilder setDriverCompletenessScore(Double driverCompletenessScore) {
      this.driverCompletenessScore = driverCompletenessScore;
      return this;
    }
    @Override
    RouteCompletenessGoal.RouteCompletenessGoalBuilder setRequiredDriverCompletenessScore(Double requiredDriverCompletenessScore) {
      if (requiredDriverCompletenessScore == null) {
        throw new NullPointerException("Null requiredDriverCompletenessScore");
      }
      this.requiredDriverCompletenessScore = requiredDriverCompletenessScore;
      return this;
    }
    /**
     * The driver score may stay unset, so only the two required fields can appear in the message.
     * When neither is set it reads "Missing required properties: didPass
     * requiredDriverCompletenessScore".
     */
    @Override
    RouteCompletenessGoal build() {
      String missing = "";
      if (this.didPass == null) {
        missing += " didPass";
      }
      if (this.requiredDriverCompletenessScore == null) {
        missing += " requiredDriverCompletenessScore";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RouteCompletenessGoal(
          this.didPass,
          this.driverCompletenessScore,
          this.requiredDriverCompletenessScore);
    }
  }

}
