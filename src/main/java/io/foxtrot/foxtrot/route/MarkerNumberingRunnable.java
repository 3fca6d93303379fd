package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.f_2;

import io.foxtrot.foxtrot.pair.StringIntPair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MarkerNumberingRunnable implements Runnable {
  public final c_2 map;
  public final LinkedHashMap markers;

  public MarkerNumberingRunnable(LinkedHashMap markers, c_2 map) {
    this.markers = markers;
    this.map = map;
  }

  @Override
  public void run() {
    int position = 1;
    for (Map.Entry marker : (Set<Map.Entry>) markers.entrySet()) {
      map.a((f_2) marker.getValue()).b(StringIntPair.of((String) marker.getKey(), position));
      position++;
    }
  }

}
