package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.google.guava.base.Function;

/** Maps a completed Void result to false. */
public final class VoidToFalseFunction implements Function<Void, Boolean> {
  /**
   * Holds no state, so this one shared instance serves every caller.
   */
  public static final VoidToFalseFunction INSTANCE = new VoidToFalseFunction();

  private VoidToFalseFunction() {
    // Disallow instance creation
  }

  @Override
  public final Boolean apply(Void ignored) {
    return Boolean.FALSE;
  }
}
