package io.foxtrot.foxtrot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.AppUpdateChecker;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The minimum and latest app version, read from the server and handed over on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppVersionApiTest {
  private FoxtrotStandIn server;
  private AppVersionApi api;

  @Before public void startServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    api = new AppVersionApi(app, new OkHttpClient());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void readsTheVersionsOnTheMainThread() throws Exception {
    server.setAppVersions(10, 12);
    AtomicReference<AppUpdateChecker.VersionInfo> versions = new AtomicReference<>();
    AtomicReference<Thread> thread = new AtomicReference<>();
    api.fetchAppVersions(new AppVersionApi.AppVersionCallback() {
      @Override public void onSuccess(AppUpdateChecker.VersionInfo versionInfo) {
        thread.set(Thread.currentThread());
        versions.set(versionInfo);
      }

      @Override public void onError(Exception exception) {
        throw new AssertionError(exception);
      }
    });
    for (int i = 0; i < 200 && versions.get() == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(versions.get());
    assertEquals(10, versions.get().getMinVersion());
    assertEquals(12, versions.get().getLatestVersion());
    assertSame(Looper.getMainLooper().getThread(), thread.get());
  }
}
