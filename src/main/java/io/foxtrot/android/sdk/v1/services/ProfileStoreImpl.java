/*
 * Backs ProfileStore with a DeliveryStore, a shared ProfileState and a TransactionRunner, and runs
 * each change through the runner. loadProfile creates the driver record, records the session in
 * the state and returns the created DriverInfo. commit clears the stored auth token and the loaded
 * session. setToken updates only the in-memory token, and refresh just notifies the listener hub.
 */
package io.foxtrot.android.sdk.v1.services;

import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;

public class ProfileStoreImpl implements ProfileStore {

  private final DeliveryStore profileStore;
  private final TransactionRunner transactionRunner;
  private final ProfileState profileState;
  private final ListenerHub locale;

  private ProfileStoreImpl(TransactionRunner transactionRunner,
                           DeliveryStore profileStore,
                           ProfileState profileState,
                           ListenerHub locale) {
    this.profileStore = profileStore;
    this.profileState = profileState;
    this.transactionRunner = transactionRunner;
    this.locale = locale;
  }

  public static ProfileStore create(TransactionRunner transactionRunner,
                                    DeliveryStore profileStore,
                                    ProfileState profileState,
                                    ListenerHub locale) {
    return new ProfileStoreImpl(transactionRunner, profileStore, profileState, locale);
  }

  @Override
  public void commit() {
    transactionRunner.runInTransaction(transaction -> {
      profileStore.clearAuthToken();
      // reset leaves the in-memory token as it is; only the stored token is cleared here.
      profileState.reset();
    });
  }

  @Override
  public void refresh() {
    locale.notifyComplete();
  }

  @Override
  public ProfileState getState() {
    return profileState;
  }

  @Override
  public void setToken(Optional<String> token) {
    // Touches only ProfileState; the DeliveryStore is not written.
    transactionRunner.runInTransaction(transaction -> profileState.setToken(token));
  }

  @Override
  public DriverInfo loadProfile(DriverSession profile) {
    return transactionRunner.callInTransaction(transaction -> {
      DriverInfo returnValue = profileStore.createDriver(profile);
      // Set only after createDriver returns, so if createDriver throws, the state keeps its
      // previous session.
      profileState.setLoadedProfile(profile);
      return returnValue;
    });
  }
}
