/*
 * Loads each bundled font from the app's assets once and returns the same Typeface on later calls,
 * keyed by the font's file name.
 */
package io.foxtrot.foxtrot.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * A utility to ensure we aren't recreating typefaces
 * each time that they are required
 */
public class TypefaceCache {
  private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

  /**
   * Synchronized on the class, so two threads cannot both miss the cache and load the same font.
   * The context is used only on that first load.
   */
  public synchronized static Typeface getTypeface(Context context, IncludedFonts font) {
    String fontName = font.getFontName();
    if (!typefaceCache.containsKey(fontName)) {
        // For IONICONS this builds the asset path fonts/ionicons.ttf.
        String fontPath = String.format("fonts/%s.ttf", fontName);
        Typeface styledTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        typefaceCache.put( fontName, styledTypeface );
    }
    return typefaceCache.get(fontName);
  }
}
