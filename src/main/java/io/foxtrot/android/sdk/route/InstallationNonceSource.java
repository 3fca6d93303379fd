/*
 * Declares a single accessor that supplies an integer installation nonce.
 */
package io.foxtrot.android.sdk.route;

public interface InstallationNonceSource {
  int getInstallationNonce();
}
