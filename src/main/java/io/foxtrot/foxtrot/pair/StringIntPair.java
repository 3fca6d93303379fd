/*
 * Immutable pair of a String and a boxed Integer, created through the static of factory. Equality
 * and hashing are by value, so equal pairs can act as the same map key or set element.
 */
package io.foxtrot.foxtrot.pair;

import java.util.Objects;

public class StringIntPair {
  private final String first;
  private final Integer second;

  private StringIntPair(String first, Integer second) {
    this.first = first;
    this.second = second;
  }

  public static StringIntPair of(String first, Integer second) {
    return new StringIntPair(first, second);
  }

  public Integer getSecond() {
    return second;
  }

  public String getFirst() {
    return first;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    StringIntPair that = (StringIntPair) obj;
    // Objects.equals allows either field to be null; two pairs with null in the same slot compare
    // equal, and Objects.hash stays consistent with that.
    return Objects.equals(first, that.first) && Objects.equals(second, that.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }
}
