package io.foxtrot.foxtrot.application;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test harness: Robolectric creates a new Application for every test but keeps the classes, and so their static
 * state, of the tests before. On a device every start of the app is a new process. Before each test's
 * Application is created this ends the session of the test before (its SDK's loops would otherwise go on against
 * the next test's server and stores) and resets the app's once-per-process state, so FoxtrotApplication.onCreate
 * starts as in a new process: the bug tracker set up by Bugs.setup, the SDKs set up by Foxtrot.setup and
 * FoxtrotSDK.setup, the SDK's config (overrides included) and DBFlow's databases, opened in the new app's files.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public final class FreshAppProcess implements TestEnvironmentLifecyclePlugin {

  @Override
  public void onSetupApplicationState() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    stopSession(loader, "io.foxtrot.foxtrot.Foxtrot", "routingInstance");
    stopSession(loader, "io.foxtrot.android.sdk.FoxtrotSDK", "instance");
    reset(loader, "io.foxtrot.foxtrot.bugtracker.Bugs", "tracker", null);
    reset(loader, "io.foxtrot.foxtrot.bugtracker.Bugs", "readyLatch", new CountDownLatch(1));
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "routingInstance", null);
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "invoicesInstance", null);
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "analyticsInstance", null);
    reset(loader, "io.foxtrot.android.sdk.FoxtrotSDK", "instance", null);
    reset(loader, "io.foxtrot.android.sdk.runtime.ConfigHolder", "instances", new ConcurrentHashMap<>());
    reset(loader, "com.raizlabs.android.dbflow.config.FlowManager", "config", null);
    reset(loader, "com.raizlabs.android.dbflow.config.FlowManager", "databaseHolder", null);
  }

  /** Stops the session of the routing SDK held in the static field, if the test before set one up. */
  private static void stopSession(ClassLoader loader, String className, String fieldName) {
    try {
      Field field = Class.forName(className, false, loader).getDeclaredField(fieldName);
      field.setAccessible(true);
      Object sdk = field.get(null);
      if (sdk != null) {
        sdk.getClass().getMethod("stopSession").invoke(sdk);
      }
    } catch (ClassNotFoundException e) {
      // not part of this build
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot stop the session of " + className + "." + fieldName, e);
    }
  }

  /** Sets the static field back to the value it has in a new process (a class not loaded yet has it already). */
  private static void reset(ClassLoader loader, String className, String fieldName, Object value) {
    Class<?> type;
    try {
      type = Class.forName(className, false, loader);
      Field field = type.getDeclaredField(fieldName);
      if (Modifier.isFinal(field.getModifiers())) {
        // a static final field (Bugs.readyLatch) cannot be set through reflection
        sun.misc.Unsafe unsafe = unsafe();
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
      } else {
        field.setAccessible(true);
        field.set(null, value);
      }
    } catch (ClassNotFoundException e) {
      // not part of this build
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot reset " + className + "." + fieldName, e);
    }
  }

  private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
    Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
    field.setAccessible(true);
    return (sun.misc.Unsafe) field.get(null);
  }
}
