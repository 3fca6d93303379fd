package io.foxtrot.foxtrot.accounting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.invoice.views.adapters.PaymentMethodAdapter;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Route accounting, last step: the totals collected per payment method and the total of the cash
 * containers. Submitting sends the accounting records and finishes the route, then returns to the
 * route list.
 */
public class RouteAccountingActivity extends GuardedActivity {
    Supplier<FoxtrotSDK> foxtrotSdk;
    Supplier<InvoicesSDK> invoicesSdk;
    AccountingRecordRepository recordStore;
    RouteFinisher routeService;

    private String routeId;
    private OptimizedRoute route;
    private Collection<OptimizedInvoice> invoices;
    private Map<PaymentMethod, InvoiceTotal> invoiceTotals;
    private PaymentMethodAdapter totalsAdapter;
    private View submitButton;

    private final RouteStateListener routeListener = new RouteStateListener() {
        @NonNull
        @Override
        public Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onAllRoutesFinished() {
        }

        @Override
        public void onRouteChanged(OptimizedRoute changedRoute, EnumSet<RouteChangeInfo> changeInfo) {
            if (changedRoute != null && changedRoute.getId().equals(routeId)) {
                route = changedRoute;
                showTotals();
            }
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
                    showTotals();
                }

                @Override
                public void onError(InvoiceErrorState error) {
                    AppBootstrap.showSnackbar(getString(R.string.failed_fetching_invoices), submitButton);
                }

                @Override
                public void onPending() {
                    AppBootstrap.showSnackbar(getString(R.string.invoice_fetch_pending), submitButton);
                }
            };

    private final InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>> totalsCallback =
            new InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>>() {
                @NonNull
                @Override
                public Handler getHandler() {
                    return new Handler(Looper.getMainLooper());
                }

                @Override
                public void onSuccess(Map<PaymentMethod, InvoiceTotal> result) {
                    invoiceTotals = result;
                    showTotals();
                }

                @Override
                public void onError(InvoiceErrorState error) {
                    AppBootstrap.showSnackbar(getString(R.string.failed_fetching_invoices), submitButton);
                }

                @Override
                public void onPending() {
                    AppBootstrap.showSnackbar(getString(R.string.invoice_fetch_pending), submitButton);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        routeId = getIntent().getExtras().getString("arg-route-id");

        setContentView(R.layout.activity_route_accounting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.route_accounting);

        totalsAdapter = new PaymentMethodAdapter();
        RecyclerView totalsList = findViewById(R.id.payment_totals_list);
        totalsList.setLayoutManager(new LinearLayoutManager(this));
        totalsList.setAdapter(totalsAdapter);

        submitButton = findViewById(R.id.submit_route_accounting_button);
        submitButton.setOnClickListener(view -> {
            if (route != null) {
                routeService.showFinishDialog(route, this,
                        new ViewHidingCallback(new RouteAccountingViewOwner(this), view));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        foxtrotSdk.get().registerRouteStateListener(routeListener);
        invoicesSdk.get().getFailedInvoicesForRoute(routeId, invoicesCallback);
        invoicesSdk.get().getInvoiceTotals(routeId, totalsCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        foxtrotSdk.get().unregisterRouteStateListener(routeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The collected total of each payment method, then the total of the cash containers. */
    private void showTotals() {
        if (route == null || invoices == null || invoiceTotals == null) {
            return;
        }
        final List<PaymentMethodAdapter.PaymentMethod2> rows = new ArrayList<>();

        rows.add(new PaymentMethodAdapter.PaymentMethod2(getString(R.string.cash_containers),
                CashContainerActivity.containersTotal(recordStore.loadRecords())));
        Stream.of(AccountingUtils.collectPaymentTotals(route, invoices, invoiceTotals))
                .filterNot(LongSumAccumulator.INSTANCE)
                .forEach(new PaymentTotalRecordAdder(this, rows));
        totalsAdapter.setItems(rows);
    }

    static final class RouteAccountingViewOwner {
        final RouteAccountingActivity activity;

        RouteAccountingViewOwner(RouteAccountingActivity activity) {
            this.activity = activity;
        }
    }
}
