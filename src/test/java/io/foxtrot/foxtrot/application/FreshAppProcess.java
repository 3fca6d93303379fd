package io.foxtrot.foxtrot.application;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test harness: Robolectric creates a new Application for every test but keeps the classes, and so their static
 * state, of the tests before. On a device every start of the app is a new process. Before each test's
 * Application is created this resets the app's once-per-process state, so FoxtrotApplication.onCreate starts
 * as in a new process: the bug tracker set up by Bugs.setup and the SDKs set up by Foxtrot.setup.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public final class FreshAppProcess implements TestEnvironmentLifecyclePlugin {

  @Override
  public void onSetupApplicationState() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    reset(loader, "io.foxtrot.foxtrot.bugtracker.Bugs", "tracker", null);
    reset(loader, "io.foxtrot.foxtrot.bugtracker.Bugs", "readyLatch", new CountDownLatch(1));
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "routingInstance", null);
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "invoicesInstance", null);
    reset(loader, "io.foxtrot.foxtrot.Foxtrot", "analyticsInstance", null);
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
