/*
 * Shows a detail screen for a failed or visit-later delivery attempt and returns the chosen reason
 * to the caller. onCreate reads an AttemptRequest from the intent or from saved state and tints
 * the bars by its status. It then lists the delivery codes from the injected component.
 * onSubmitPressed copies the request's ids, status and quantities into an AttemptResult, adds the
 * selected code and the typed notes, returns it with RESULT_OK and finishes. The static
 * reportAttempt is the other half: it turns such a result into a DeliveryAttemptsHelper call.
 */
package io.foxtrot.foxtrot.delivery_list.attempt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.util.AppBootstrap;
import dagger.android.AndroidInjection;
import io.foxtrot.deps.annimon.stream.Optional;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptResult;
import io.foxtrot.foxtrot.delivery_list.views.adapters.DeliveryCodeAdapter;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.attempts.DeliveryAttemptsHelper;
import io.foxtrot.foxtrot.views.LineDividerDecoration;

public class AttemptDetailActivity extends GuardedActivity {
  private EditText notesInput;
  private RecyclerView codeList;

  private DeliveryCodeAdapter adapter;

  /**
   * Package-private so AttemptDetailBinder in the same package can assign it; onCreate reads it,
   * so it must be set before then.
   */
  DeliveryCodeSync component;

  /**
   * Input of this screen, kept across recreation through onSaveInstanceState; onCreate expects it
   * to be present.
   */
  private AttemptRequest request;
  private View hintShadow;

  /**
   * Maps FAILED to red, VISIT_LATER to yellow and any other status to off-white; the same colour
   * fills the action bar and, on API 21 and up, the status bar.
   */
  @ColorInt
  private int statusColor(DeliveryStatus status) {
    switch (status) {

      case FAILED:
        return getResources().getColor(R.color.failedRed);
      case VISIT_LATER:
        return getResources().getColor(R.color.retryYellow);
      default:
        return getResources().getColor(R.color.offWhite);
    }
  }

  /**
   * Dispatches a result by status: FAILED goes to markFailed and VISIT_LATER to markVisitLater,
   * each passing the ids plus the Optional-wrapped quantities, code and notes. Any other status
   * throws, so only results built from a FAILED or VISIT_LATER request may be passed here.
   */
  public static void reportAttempt(FoxtrotSDK sdk, AttemptResult result) {
    if (result.getStatus() == DeliveryStatus.FAILED) {
      DeliveryAttemptsHelper.markFailed(sdk,
          result.getDeliveryIds(),
          result.getQuantities(),
          result.getDeliveryCode(),
          result.getNotes());
    }
    else if (result.getStatus() == DeliveryStatus.VISIT_LATER) {
      DeliveryAttemptsHelper.markVisitLater(sdk,
          result.getDeliveryIds(),
          result.getQuantities(),
          result.getDeliveryCode(),
          result.getNotes());
    }
    else {
      throw new RuntimeException("Attempt detail results must have a status");
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Toolbar toolbar;

    // Injection runs before super.onCreate, as dagger-android requires, so component is set before
    // getDeliveryCodes is called below.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);

    Bundle bundle = getIntent().getExtras();

    // A saved bundle wins over the launch extras, so a recreated screen keeps the request it had;
    // both are read with the key that onSaveInstanceState writes.
    if (savedInstanceState != null) {
      bundle = savedInstanceState;
    }

    if (bundle != null) {
      request = bundle.getParcelable("arg-attempt-request");
    }

    setContentView(R.layout.activity_delivery_attempt_details);

    toolbar = findViewById(R.id.toolbar);

    // request is used here with no null check, so the launching intent must carry it under this
    // key.
    DeliveryStatus status = request.getStatus();

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // VISIT_LATER gets the visit-later title, FAILED the failed-delivery title, and any other
    // status the generic reason title.
    getSupportActionBar().setTitle(
        status == DeliveryStatus.VISIT_LATER ?
            getString(R.string.action_visit_later) :
            (status == DeliveryStatus.FAILED ?
                getString(R.string.failed_delivery) :
                getString(R.string.reason)));
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(statusColor(status)));

    // setStatusBarColor needs API 21 and only takes effect with the system-bar-background flag set
    // and the translucent flag cleared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(statusColor(status));
    }

    // On API 23 and up this asks for dark status bar icons over the tinted bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    hintShadow = findViewById(R.id.delivery_hint_shadow);

    // The hint strip uses its own palette: red badge for FAILED, yellow hint for VISIT_LATER, grey
    // otherwise.
    hintShadow.setBackgroundColor(
        request.getStatus() == DeliveryStatus.FAILED ?
            getResources().getColor(R.color.redBadge) :
            (request.getStatus() == DeliveryStatus.VISIT_LATER ?
                getResources().getColor(R.color.yellowHint) :
                getResources().getColor(R.color.greyFinished)));

    codeList = findViewById(R.id.delivery_code_list);
    codeList.setLayoutManager(new LinearLayoutManager(this));

    View card = findViewById(R.id.reasons_card);

    View hint = findViewById(R.id.reason_text);

    notesInput = findViewById(R.id.delivery_notes);

    adapter = new DeliveryCodeAdapter(component.getDeliveryCodes());

    codeList.setAdapter(adapter);
    codeList.addItemDecoration(new LineDividerDecoration(this));

    // With no delivery codes to choose from, the reasons card and its hint text are hidden.
    if (adapter.getItemCount() > 0) {
      card.setVisibility(View.VISIBLE);
      hint.setVisibility(View.VISIBLE);
    }
    else {
      card.setVisibility(View.GONE);
      hint.setVisibility(View.GONE);
    }

    findViewById(R.id.submit_button).setOnClickListener(this::onSubmitPressed);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * called on dismiss pressed
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED and
    // no AttemptResult.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only written when present; the key matches the one onCreate reads back.
    if (request != null) {
      outState.putParcelable("arg-attempt-request", request);
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Notes come from toString, so they are an empty string, never null, when nothing is typed. When
   * no code is selected, the Optional is empty and the result carries a null code.
   */
  public void onSubmitPressed(View v) {
    tracker.logEvent("delivery code selection confirm pressed", null);
    String notes = notesInput.getText().toString();

    Optional code = AppBootstrap.fromOptional(adapter.getSelectedCode());

    Intent data = new Intent();

    AttemptResult result = new AttemptResult(request.getDeliveryIds(),
        request.getStatus(),
        request.getQuantities(),
        (DeliveryCode) code.orElse(null),
        notes);

    data.putExtra("arg-attempt-result", result);

    setResult(RESULT_OK, data);

    finish();
  }
}
