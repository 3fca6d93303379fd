package io.foxtrot.foxtrot.invoice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.accounting.AccountingUtils;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.invoice.views.adapters.InvoiceCardAdapter;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The invoices of a stop whose deliveries are all complete, read-only.
 */
public class CompletedInvoicesActivity extends GuardedActivity {
  private String routeId;
  private String waypointId;
  private FoxtrotSDK foxtrotSdk;
  private InvoicesSDK invoicesSdk;
  private InvoiceCardAdapter adapter;
  private RecyclerView invoiceList;
  private OptimizedWaypoint waypoint;
  private Collection<OptimizedInvoice> invoices;

  private final RouteStateListener routeListener = new RouteStateListener() {
    @NonNull
    @Override
    public Handler getHandler() {
      return new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAllRoutesFinished() {
      finish();
    }

    @Override
    public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changeInfo) {
      if (route == null || !route.getId().equals(routeId)) {
        finish();
        return;
      }
      for (OptimizedWaypoint candidate : route.getWaypoints()) {
        if (candidate.getId().equals(waypointId)) {
          waypoint = candidate;
          showInvoices();
          return;
        }
      }
      finish();
    }
  };

  private final InvoiceSDKCallback<Collection<OptimizedInvoice>> invoicesCallback =
      new InvoiceSDKCallback<Collection<OptimizedInvoice>>() {
        @NonNull
        @Override
        public Handler getHandler() {
          return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onSuccess(Collection<OptimizedInvoice> result) {
          invoices = result;
          showInvoices();
        }

        @Override
        public void onError(InvoiceErrorState error) {
          AppBootstrap.showSnackbar(getString(R.string.failed_fetching_invoices), invoiceList);
        }

        @Override
        public void onPending() {
          AppBootstrap.showSnackbar(getString(R.string.invoice_fetch_pending), invoiceList);
        }
      };

  private void showInvoices() {
    if (invoices != null && waypoint != null) {
      adapter.setInvoices(invoices, waypoint);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    routeId = extras.getString("arg-route-id");
    waypointId = extras.getString("arg-waypoint-id");

    setContentView(R.layout.activity_invoice_list);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.completed_invoices);

    foxtrotSdk = Foxtrot.getRoutingInstance();
    invoicesSdk = Foxtrot.getInvoiceInstance();

    InvoiceCardAdapter.InvoiceCardAdapterBuilder builder = InvoiceCardAdapter.builder();
    builder.setFilterByWaypoint(false);
    builder.setCheckBoxVisible(false);
    builder.setAllowEditPaymentMethod(false);
    builder.setPaymentMethodVisibility(!AccountingUtils.isPaymentMethodsHidden(state));
    builder.setPriceVisibility(!AccountingUtils.isPricesHidden(state));
    builder.setShowInvoiceIdAsName(AccountingUtils.isIdShownAsNameAttribute(state));
    adapter = builder.build();

    invoiceList = findViewById(R.id.invoice_list);
    invoiceList.setLayoutManager(new LinearLayoutManager(this));
    invoiceList.setAdapter(adapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    foxtrotSdk.registerRouteStateListener(routeListener);
    invoicesSdk.getInvoicesForWaypoint(waypointId, invoicesCallback);
  }

  @Override
  protected void onPause() {
    super.onPause();
    foxtrotSdk.unregisterRouteStateListener(routeListener);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
