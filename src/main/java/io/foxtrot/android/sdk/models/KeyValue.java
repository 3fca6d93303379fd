/*
 * A string key and value; @Keep stops shrinkers removing or renaming it.
 */
package io.foxtrot.android.sdk.models;

import androidx.annotation.Keep;

@Keep
public interface KeyValue {
  String getKey();
  String getValue();
}
