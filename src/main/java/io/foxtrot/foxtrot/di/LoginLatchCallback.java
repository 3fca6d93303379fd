/*
 * Passes an asynchronous login result to a waiting thread: every outcome counts the shared latch
 * down, and only success first sets the shared flag.
 */
package io.foxtrot.foxtrot.di;

import io.foxtrot.android.sdk.auth.controllers.LoginError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

class LoginLatchCallback implements SessionManager.LoginResultListener {
  final AtomicBoolean loginLatchFlag;
  final CountDownLatch loginLatch;

  LoginLatchCallback(
      SessionManager sessionManager,
      AtomicBoolean loginLatchFlag,
      CountDownLatch loginLatch) {
    this.loginLatchFlag = loginLatchFlag;
    this.loginLatch = loginLatch;
  }

  @Override
  public void onError(LoginError error) {
    loginLatch.countDown();
  }

  @Override
  public void onUnauthorized(int statusCode) {
    loginLatch.countDown();
  }

  @Override
  public void onSuccess() {
    // The flag is set before countDown, so the thread that await releases is guaranteed to read
    // true.
    loginLatchFlag.set(true);
    loginLatch.countDown();
  }
}
