/*
 * Adds one map marker for each entry of an insertion-ordered map of marker options. Each marker is
 * tagged with its key paired with a position that counts from 1.
 */
package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import io.foxtrot.foxtrot.pair.StringIntPair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MarkerNumberingRunnable implements Runnable {
  public final GoogleMap map;
  public final LinkedHashMap markers;

  public MarkerNumberingRunnable(LinkedHashMap markers, GoogleMap map) {
    this.markers = markers;
    this.map = map;
  }

  @Override
  public void run() {
    // Positions follow LinkedHashMap insertion order starting at 1, so the first inserted entry is
    // tagged (key, 1) and the third (key, 3).
    int position = 1;
    for (Map.Entry marker : (Set<Map.Entry>) markers.entrySet()) {
      map.addMarker((MarkerOptions) marker.getValue()).setTag(StringIntPair.of((String) marker.getKey(), position));
      position++;
    }
  }

}
