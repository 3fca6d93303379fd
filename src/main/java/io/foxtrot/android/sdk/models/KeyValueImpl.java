package io.foxtrot.android.sdk.models;

import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

public final class KeyValueImpl implements KeyValue {
  private final String key;
  private final String value;

  private KeyValueImpl(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public static KeyValue create(String key, String value) {
    return new KeyValueImpl(key, value);
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof KeyValueImpl)) {
      return false;
    }
    KeyValueImpl that = (KeyValueImpl) o;
    return Objects.equal(key, that.key) && Objects.equal(value, that.value);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {key, value});
  }
}
