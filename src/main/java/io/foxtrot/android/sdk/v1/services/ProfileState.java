/*
 * Holds the current auth token and the loaded driver session in atomic references, together with a
 * user id and session id fixed at creation. The package-private setters return this so callers can
 * chain them, and reset clears only the session, leaving the token. getProfileAndSession pairs the
 * current token with the loaded session, and the match helpers compare against those values.
 */
package io.foxtrot.android.sdk.v1.services;

import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.concurrent.atomic.AtomicReference;

public class ProfileState {

  private final AtomicReference<Optional<String>> token = new AtomicReference<>(Optional.empty());
  private final AtomicReference<Optional<DriverSession>> profile = new AtomicReference<>(Optional.empty());
  private final String userId;
  private final String sessionId;

  private ProfileState(Optional<String> token, String userId, String sessionId) {
    this.token.set(token);
    this.userId = userId;
    this.sessionId = sessionId;
  }

  public static ProfileState create(Optional<String> token, String userId, String sessionId) {
    return new ProfileState(token, userId, sessionId);
  }

  ProfileState reset() {
    profile.set(Optional.empty());
    return this;
  }

  ProfileState setToken(Optional<String> token) {
    this.token.set(token);
    return this;
  }

  ProfileState setLoadedProfile(DriverSession search) {
    // A null session is stored as empty, the same state reset produces.
    profile.set(Optional.ofNullable(search));
    return this;
  }

  public Optional<String> getToken() {
    return token.get();
  }

  public String getUserId() {
    return userId;
  }

  public Optional<DriverInfo> getProfileAndSession() {
    return profile.get()
        .map(session -> DriverInfo.of(token.get(), session));
  }

  public Optional<DriverSession> getLoadedProfile() {
    return profile.get();
  }


  public String getSessionId() {
    return sessionId;
  }

  public boolean matchesUserId(String id) {
    // False when no session is loaded; otherwise compares the loaded session's token with id.
    return getLoadedProfile().map(new IdEqualsFunction(id)).orElse(false);
  }

  public boolean matchesProfile(DriverInfo profile) {
    // True only when a session is loaded and the pair of current token and session equals profile;
    // with no session loaded, the result is always false.
    return Optional.of(profile).equals(getProfileAndSession());
  }
}
