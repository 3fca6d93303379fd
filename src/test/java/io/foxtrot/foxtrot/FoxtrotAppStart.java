package io.foxtrot.foxtrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.foxtrot.standin.FoxtrotStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: starts the app under Robolectric, its host, with the Foxtrot stand-in server on this
 * machine. Robolectric creates the real Application (FoxtrotApplication, from the manifest); this opens the
 * launcher activity, follows the activities it starts and prints the visible texts of the screen it ends on.
 *
 * <p>System properties:
 * <ul>
 *   <li>{@code foxtrot.driver=org:dc:driverId:password} a driver the stand-in server knows
 *       (default {@code demo:dc-1:driver-1:secret});
 *   <li>{@code foxtrot.login=org:dc:driverId:password} also type these into the login screen, press "Log in"
 *       and print the screen that follows (on the permissions screen all permissions are granted, as a user
 *       would); after a successful login the app is launched once more, to show it resumes the session.
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class FoxtrotAppStart {
  private static final long WAIT_MILLIS = 60_000;

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String[] driver = System.getProperty("foxtrot.driver", "demo:dc-1:driver-1:secret").split(":", 4);
    FoxtrotStandIn server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    try {
      server.addDriver(driver[0], driver[1], driver[2], driver[3]);
      // the host's part: a real device always has an ANDROID_ID (PubNub's uuid)
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
      System.out.println("Foxtrot stand-in server at " + server.url() + ", knows driver "
          + String.join(":", driver[0], driver[1], driver[2]) + " (password " + driver[3] + ")");
      System.out.println("Application: " + app.getClass().getName());

      Activity screen = launch(app);
      String login = System.getProperty("foxtrot.login");
      if (login == null || screen == null || !screen.getClass().getSimpleName().equals("LoginActivity")) {
        return;
      }
      String[] fields = login.split(":", 4);
      System.out.println("\n-- typing " + String.join(":", fields[0], fields[1], fields[2]) + " and a password,"
          + " pressing Log in");
      setText(screen, R.id.login_organization, fields[0]);
      setText(screen, R.id.login_dc, fields[1]);
      setText(screen, R.id.login_driver_id, fields[2]);
      setText(screen, R.id.login_password, fields.length > 3 ? fields[3] : "");
      screen.findViewById(R.id.login_button).performClick();
      Activity loginScreen = screen;
      View error = screen.findViewById(R.id.login_error);
      Intent[] opened = new Intent[1];
      waitFor(() -> error.getVisibility() == View.VISIBLE || (opened[0] = nextScreen(loginScreen)) != null);
      if (opened[0] == null) {
        print(screen);
        return;
      }
      Activity next = show(opened[0]);
      if (next != null && !(next.getClass().getSimpleName().equals("LoginActivity"))) {
        System.out.println("\n-- launching the app again");
        launch(app);
      }
    } finally {
      server.stop();
    }
  }

  /** Opens the launcher activity and follows it to the screen it shows. */
  private static Activity launch(Application app) throws Exception {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return show(intent);
  }

  /** Creates the activity of the intent, follows the activities it starts and prints the screen it ends on. */
  private static Activity show(Intent intent) throws Exception {
    String name = intent.getComponent().getClassName();
    System.out.println("\n-> " + name);
    Class<? extends Activity> type;
    try {
      type = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      System.out.println("   (" + name + " is not part of this build)");
      return null;
    }
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    Intent next = nextScreen(activity);
    if (next != null) {
      return show(next);
    }
    print(activity);
    if (request != null) {
      System.out.println("\n-- granting " + String.join(", ", request.requestedPermissions));
      shadowOf(app()).grantPermissions(request.requestedPermissions);
      int[] granted = new int[request.requestedPermissions.length];
      java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
      return follow(activity);
    }
    return activity;
  }

  /** Shows the screen the given activity opens (waiting for it), or prints the given one if it opens none. */
  private static Activity follow(Activity from) throws Exception {
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = nextScreen(from)) != null);
    if (next[0] == null) {
      print(from);
      return from;
    }
    return show(next[0]);
  }

  /** @return the next screen the activity opened (the system's permission dialog is none), or null. */
  private static Intent nextScreen(Activity activity) {
    for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
         intent = shadowOf(activity).getNextStartedActivity()) {
      if (intent.getComponent() != null) {
        return intent;
      }
    }
    return null;
  }

  private static void print(Activity activity) {
    System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
    printTexts(activity.getWindow().getDecorView(), "   ");
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
        && dialog.getOwnerActivity() == activity) {
      System.out.println("   dialog:");
      printTexts(dialog.getWindow().getDecorView(), "     ");
    }
  }

  private static void printTexts(View view, String indent) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof EditText) {
      EditText field = (EditText) view;
      String text = field.getText().toString();
      boolean secret = (field.getInputType() & 0xfff) == 0x81;   // text | textPassword
      System.out.println(indent + "[" + (text.isEmpty() ? field.getHint() + ": " : field.getHint() + ": "
          + (secret ? text.replaceAll(".", "*") : text)) + "]"
          + (field.getError() != null ? "  ! " + field.getError() : ""));
    } else if (view instanceof Button) {
      System.out.println(indent + "( " + ((Button) view).getText() + " )");
    } else if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() > 0) {
        System.out.println(indent + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i), indent);
      }
    }
  }

  private static void setText(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds (the app's work runs on other threads meanwhile). */
  private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + WAIT_MILLIS;
    while (System.currentTimeMillis() < end) {
      idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(50);
    }
    return false;
  }
}
