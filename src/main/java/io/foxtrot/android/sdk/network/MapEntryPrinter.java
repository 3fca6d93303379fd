/*
 * Appends each map entry to a shared StringBuilder as "  key => value" plus a newline, so key a
 * with value b gives "  a => b"; keys and values must be Strings.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

public final class MapEntryPrinter implements Consumer {
    public final StringBuilder builder;

    public MapEntryPrinter(StringBuilder sb) {
        this.builder = sb;
    }

    @Override
    public final void accept(Object obj) {
        this.builder.append("  ").append((String) ((Map.Entry) obj).getKey()).append(" => ").append((String) ((Map.Entry) obj).getValue()).append("\n");
    }
}
