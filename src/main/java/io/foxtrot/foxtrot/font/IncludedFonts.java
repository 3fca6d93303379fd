/*
 * Lists the bundled fonts, each with the file name used to load it, and looks them up by name
 * through a map built once when the enum loads.
 */
package io.foxtrot.foxtrot.font;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a font included in the app's assets.
 */
public enum IncludedFonts {
    IONICONS("ionicons");

    private final String fontName;

    IncludedFonts(String fontName) {
        this.fontName = fontName;
    }

    private static final Map<String, IncludedFonts> fontsByName;
    static {
        HashMap<String, IncludedFonts> fonts = new HashMap<>();
        for (IncludedFonts font : EnumSet.allOf(IncludedFonts.class)) {
            // Keys use toString, which is the constant's name, not fontName.
            // fromString("IONICONS") finds IONICONS, while fromString("ionicons") or any other
            // unknown name returns absent.
            fonts.put(font.toString(), font);
        }
        // copyOf makes the shared lookup map unmodifiable once the static block finishes.
        fontsByName = ImmutableMap.copyOf(fonts);
    }

    public static Optional<IncludedFonts> fromString(String fontName) {
        return Optional.fromNullable(fontsByName.get(fontName));
    }

    public String getFontName() {
        return this.fontName;
    }
}
