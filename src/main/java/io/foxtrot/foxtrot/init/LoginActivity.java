package io.foxtrot.foxtrot.init;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import dagger.android.AndroidInjection;

import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.BaseActivity;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.di.AppUpdateChecker;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SessionManager;

/**
 * The driver logs in with organization, DC, driver id and password. The last organization and DC
 * are filled in; on success the launcher takes over.
 */
public class LoginActivity extends BaseActivity {
  SessionManager sessionManager;
  SdkPreferences preferences;
  AppUpdateChecker updateChecker;

  EditText organizationInput;
  EditText dcInput;
  EditText driverIdInput;
  EditText passwordInput;
  Button loginButton;
  ProgressBar progress;
  TextView errorText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    organizationInput = findViewById(R.id.login_organization);
    dcInput = findViewById(R.id.login_dc);
    driverIdInput = findViewById(R.id.login_driver_id);
    passwordInput = findViewById(R.id.login_password);
    loginButton = findViewById(R.id.login_button);
    progress = findViewById(R.id.login_progress);
    errorText = findViewById(R.id.login_error);

    organizationInput.setText(preferences.getLastOrg());
    dcInput.setText(preferences.getLastDc());
    loginButton.setOnClickListener(v -> attemptLogin());

    updateChecker.checkForUpdates(this);
  }

  void attemptLogin() {
    errorText.setVisibility(View.GONE);
    String organization = required(organizationInput);
    String dc = required(dcInput);
    String driverId = required(driverIdInput);
    String password = required(passwordInput);
    if (organization == null || dc == null || driverId == null || password == null) {
      return;
    }

    showProgress(true);
    sessionManager.login(organization, dc, driverId, password, new SessionManager.LoginResultListener() {
      @Override
      public void onError(LoginError error) {
        runOnUiThread(() -> showError(error == LoginError.NETWORK_ERROR
            ? getString(R.string.login_network_error)
            : getString(R.string.login_failed, error.name())));
      }

      @Override
      public void onUnauthorized(int statusCode) {
        runOnUiThread(() -> showError(getString(R.string.login_unauthorized)));
      }

      @Override
      public void onSuccess() {
        runOnUiThread(() -> {
          RouteUtils.startExportedActivity(LoginActivity.this);
          finish();
        });
      }
    });
  }

  /** @return the trimmed text of the field, or null (and the field marked) when it is empty. */
  private String required(EditText field) {
    String text = field.getText().toString().trim();
    if (text.isEmpty()) {
      field.setError(getString(R.string.login_field_required));
      return null;
    }
    return text;
  }

  private void showProgress(boolean loggingIn) {
    progress.setVisibility(loggingIn ? View.VISIBLE : View.GONE);
    loginButton.setEnabled(!loggingIn);
  }

  private void showError(String message) {
    showProgress(false);
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }
}
