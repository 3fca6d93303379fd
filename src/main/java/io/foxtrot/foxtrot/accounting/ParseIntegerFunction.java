package io.foxtrot.foxtrot.accounting;

import b.b.a.n.d_2;
import io.foxtrot.foxtrot.di.SettingsStore;

public final class ParseIntegerFunction implements d_2<String, Integer> {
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
