/*
 * Implements the key/value mapping that `LogFormatter.redactHeaders` applies to each header.
 */
package io.foxtrot.android.sdk.logging;

import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.common.core.utils.StreamCollectors;

public final class MapEntryRedactor implements StreamCollectors.EntryMapper {
  public static final MapEntryRedactor INSTANCE = new MapEntryRedactor();

  private MapEntryRedactor(){//just to prevent outside use.
  }
  /**
   * Keys and values are cast to `String`. A key found in `LogFormatter.REDACTED_HEADERS` keeps its
   * name but gets the value "<REDACTED>", and any other pair passes through unchanged.
   */
  @Override
  public Pair2 redact(Object key, Object value) {
    return Pair2.of((String)key, LogFormatter.REDACTED_HEADERS.contains(key) ? "<REDACTED>" : (String)value);
  }
}
