/*
 * Holds two int limits for the log cache as an immutable value with field-wise equality. Instances
 * are created through `builder()`, since both constructors are package-private. The builder starts
 * from `maxEntries` 10000 and `checkAndClearOldEntriesPeriod` 250, and each setter overrides one
 * field. Neither the builder nor the constructor checks the values, so zero or negative numbers
 * are stored as given.
 */
package io.foxtrot.android.sdk.logging.store;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

public final class CacheConfig {

  private final int maxEntries;
  private final int checkAndClearOldEntriesPeriod;

  CacheConfig(int maxEntries, int checkAndClearOldEntriesPeriod){
    this.maxEntries = maxEntries;
    this.checkAndClearOldEntriesPeriod = checkAndClearOldEntriesPeriod;
  }

  public static Builder builder() {
    return new Builder();
  }

  public int getCheckAndClearOldEntriesPeriod() {
    return checkAndClearOldEntriesPeriod;
  }

  public int getMaxEntries() {
    return maxEntries;
  }

  /**
   * Two configs are equal only when both ints match.
   */
  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    if(!(o instanceof CacheConfig)) return false;

    CacheConfig that = (CacheConfig) o;

    if(maxEntries != that.maxEntries) return false;
    return checkAndClearOldEntriesPeriod == that.checkAndClearOldEntriesPeriod;
  }

  @Override
  public int hashCode() {
    // Boxes both ints into an array, so configs that are equal always give the same hash.
    return Arrays.hashCode(new Object[]{maxEntries, checkAndClearOldEntriesPeriod});
  }

  @Override
  public String toString() {
    // Produces text such as "CacheConfig{maxEntries=10000, checkAndClearOldEntriesPeriod=250}" for
    // the defaults.
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("maxEntries", maxEntries);
    helper.add("checkAndClearOldEntriesPeriod", checkAndClearOldEntriesPeriod);
    return helper.toString();
  }

  public static class Builder {
    private int maxEntries = 10000;
    private int checkAndClearOldEntriesPeriod = 250;

    Builder(){}

    /**
     * Each call makes a new `CacheConfig`, so later setter calls do not change configs already
     * built.
     */
    public CacheConfig build(){
      return new CacheConfig(maxEntries, checkAndClearOldEntriesPeriod);
    }

    public Builder setCheckAndClearOldEntriesPeriod(int checkAndClearOldEntriesPeriod) {
      this.checkAndClearOldEntriesPeriod = checkAndClearOldEntriesPeriod;
      return this;
    }

    public Builder setMaxEntries(int maxEntries) {
      this.maxEntries = maxEntries;
      return this;
    }
  }
}
