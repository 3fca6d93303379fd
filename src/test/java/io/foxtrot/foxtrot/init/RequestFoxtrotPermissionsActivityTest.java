package io.foxtrot.foxtrot.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.common.collect.ImmutableSet;

import io.foxtrot.foxtrot.di.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The screen that asks for the permissions the SDK requires, in the app (FoxtrotApplication). */
@RunWith(RobolectricTestRunner.class)
public class RequestFoxtrotPermissionsActivityTest {

  @Test public void asksForTheMissingPermissionsAndContinuesOnceGranted() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    RequestFoxtrotPermissionsActivity activity =
        Robolectric.buildActivity(RequestFoxtrotPermissionsActivity.class).setup().get();

    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    ImmutableSet<String> missing = ImmutableSet.copyOf(SessionManager.REQUIRED_PERMISSIONS.stream()
        .filter(p -> !p.equals(Manifest.permission.INTERNET)).iterator());
    assertEquals(missing, ImmutableSet.copyOf(request.requestedPermissions));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        results(request.requestedPermissions, PackageManager.PERMISSION_GRANTED));
    assertEquals(ExportedActivity.class.getName(), nextScreen(activity));
    assertTrue(activity.isFinishing());
  }

  @Test public void staysWhileAPermissionIsDenied() {
    RequestFoxtrotPermissionsActivity activity =
        Robolectric.buildActivity(RequestFoxtrotPermissionsActivity.class).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        results(request.requestedPermissions, PackageManager.PERMISSION_DENIED));
    assertNull(nextScreen(activity));
    assertFalse(activity.isFinishing());
  }

  @Test public void withAllPermissionsGrantedItContinuesAtOnce() {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(SessionManager.REQUIRED_PERMISSIONS.toArray(new String[0]));
    RequestFoxtrotPermissionsActivity activity =
        Robolectric.buildActivity(RequestFoxtrotPermissionsActivity.class).setup().get();
    assertNull(shadowOf(activity).getLastRequestedPermission());
    assertEquals(ExportedActivity.class.getName(), nextScreen(activity));
  }

  /** @return the class of the next screen the activity opened (the system's permission dialog is none), or null. */
  private static String nextScreen(Activity activity) {
    for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
         intent = shadowOf(activity).getNextStartedActivity()) {
      if (intent.getComponent() != null) {
        return intent.getComponent().getClassName();
      }
    }
    return null;
  }

  private static int[] results(String[] permissions, int result) {
    int[] results = new int[permissions.length];
    java.util.Arrays.fill(results, result);
    return results;
  }
}
