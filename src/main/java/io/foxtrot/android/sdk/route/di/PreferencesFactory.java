/*
 * Dagger factory that returns the EventDbHelper instance obtained for the provided context, and
 * refuses a null result.
 */
package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.migrations.EventDbHelper;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class PreferencesFactory implements Factory {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public PreferencesFactory(SdkModule module,
    Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Objects.requireNonNull(module);
        // getInstance may hand back null. The check below turns that into a NullPointerException
        // with a message instead of passing null to dependents.
        EventDbHelper provided = EventDbHelper.getInstance(context);
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
