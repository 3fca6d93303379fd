/*
 * Dependency-injection factory that builds a ProfileStore. Each get() call resolves the
 * TransactionRunner, DeliveryStore, ProfileState and ListenerHub providers in that order, checks
 * that the module is non-null, and passes them to ProfileStoreImpl.create. The constructor only
 * stores providers, so nothing is resolved or checked until get() runs.
 */
package io.foxtrot.android.sdk.v1.factories;

import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.v1.services.ProfileStoreImpl;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ServiceFactory implements Factory<ProfileStore> {

  private final SdkModule module;
  private final Provider<TransactionRunner> sessionProvider;
  private final Provider<DeliveryStore> profileStore;
  private final Provider<ProfileState> profileState;
  private final Provider<ListenerHub> locale;

  public ServiceFactory(
      SdkModule module,
      Provider<TransactionRunner> sessionProvider,
      Provider<DeliveryStore> profileStore,
      Provider<ProfileState> profileState,
      Provider<ListenerHub> locale) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.profileStore = profileStore;
    this.profileState = profileState;
    this.locale = locale;
  }

  @Override
  public ProfileStore get() {
    TransactionRunner runner = sessionProvider.get();
    DeliveryStore store = profileStore.get();
    ProfileState state = profileState.get();
    ListenerHub listenerHub = locale.get();
    // Throws NullPointerException for a null module, but only after all four providers have been
    // called.
    Objects.requireNonNull(module);
    // The runner goes first, matching the parameter order of ProfileStoreImpl.create.
    return ProfileStoreImpl.create(runner, store, state, listenerHub);
  }

}
