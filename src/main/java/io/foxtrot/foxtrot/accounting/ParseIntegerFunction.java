/*
 * Reads the named user setting and parses it as an int. A missing setting or a value that is not a
 * valid integer returns -1, the marker that ParsedIdFilter rejects; a stored "-1" looks the same
 * as a missing setting.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.foxtrot.di.SettingsStore;

public final class ParseIntegerFunction implements Function<String, Integer> {
    public final SettingsStore settings;

    public ParseIntegerFunction(SettingsStore settings) {
        this.settings = settings;
    }

    @Override
    public Integer apply(String user) {
        final String value = settings.getUserSetting(user).or("-1");
        final int parsedId;

        try {
            parsedId = Integer.parseInt(value);
        } catch (Exception ignored) {
            return -1;
        }

        return parsedId;
    }
}
