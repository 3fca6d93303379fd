package io.foxtrot.foxtrot.accounting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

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
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.views.adapters.PaymentMethodAdapter;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Route accounting, first step: the driver enters the cash containers of the route (name and the
 * cash it holds) and compares them with what the invoices of the route say was collected, per
 * payment method. Continues to {@link RouteAccountingActivity}.
 */
public class CashContainerActivity extends GuardedActivity {
    Supplier<FoxtrotSDK> foxtrotSdk;
    Supplier<InvoicesSDK> invoicesSdk;
    AccountingRecordRepository recordStore;
    Map<PaymentMethod, Long> invoiceTotals = Collections.emptyMap();
    Collection<OptimizedInvoice> invoices;

    private String routeId;
    private OptimizedRoute route;
    private Map<PaymentMethod, InvoiceTotal> routeInvoiceTotals;
    private AccountingRecordAdapter recordAdapter;
    private PaymentMethodAdapter totalsAdapter;
    private TextView containersTotalText;
    private ListView recordList;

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
        public void onRouteChanged(OptimizedRoute changedRoute, EnumSet<RouteChangeInfo> changeInfo) {
            if (changedRoute == null || !changedRoute.getId().equals(routeId)) {
                finish();
                return;
            }
            route = changedRoute;
            collectTotals();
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
                    new ContainerCollectionConsumer(new CashContainerCollectionOwner(
                            CashContainerActivity.this)).accept(result);
                    collectTotals();
                }

                @Override
                public void onError(InvoiceErrorState error) {
                    AppBootstrap.showSnackbar(getString(R.string.failed_fetching_invoices), recordList);
                }

                @Override
                public void onPending() {
                    AppBootstrap.showSnackbar(getString(R.string.invoice_fetch_pending), recordList);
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
                    routeInvoiceTotals = result;
                    collectTotals();
                }

                @Override
                public void onError(InvoiceErrorState error) {
                    AppBootstrap.showSnackbar(getString(R.string.failed_fetching_invoices), recordList);
                }

                @Override
                public void onPending() {
                    AppBootstrap.showSnackbar(getString(R.string.invoice_fetch_pending), recordList);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        routeId = getIntent().getExtras().getString("arg-route-id");

        setContentView(R.layout.activity_cash_containers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.cash_containers);

        recordAdapter = new AccountingRecordAdapter(this, recordStore.loadRecords());
        recordAdapter.addListener(new RecordEditHandler(this, recordAdapter));
        recordList = findViewById(R.id.cash_container_list);
        recordList.setAdapter(recordAdapter);

        totalsAdapter = new PaymentMethodAdapter();
        RecyclerView totalsList = findViewById(R.id.payment_totals_list);
        totalsList.setLayoutManager(new LinearLayoutManager(this));
        totalsList.setAdapter(totalsAdapter);
        containersTotalText = findViewById(R.id.cash_containers_total);

        findViewById(R.id.add_cash_container_button).setOnClickListener(view -> {
            NewCashContainerDialog dialog = new NewCashContainerDialog();
            dialog.addListener(new RecordEditBinding(this, recordAdapter));
            dialog.showDialog(routeId, getFragmentManager(), "new-cash-container");
        });
        findViewById(R.id.route_accounting_button)
                .setOnClickListener(new OpenRouteAccountingClickListener(this));

        refreshTotals(this);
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

    private void collectTotals() {
        if (route != null && invoices != null && routeInvoiceTotals != null) {
            new ContainerTotalsConsumer(new CashContainerOwner(this)).accept(
                    AccountingUtils.collectPaymentTotals(route, invoices, routeInvoiceTotals));
        }
    }

    void addRecord(AccountingRecordAdapter adapter, RouteAccountingRecord record) {
        recordStore.saveRecord(record);
        adapter.add(record);
        refreshTotals(this);
    }

    void removeRecord(AccountingRecordAdapter adapter, RouteAccountingRecord record) {
        recordStore.removeRecord(record.getId());
        adapter.remove(record);
        refreshTotals(this);
    }

    /**
     * Shows the collected totals per payment method and the total of the cash containers against
     * the cash the invoices say was collected.
     */
    static void refreshTotals(CashContainerActivity activity) {
        final List<PaymentMethodAdapter.PaymentMethod2> rows = new ArrayList<>();
        final List<RouteAccountingRecord> records = new ArrayList<>();
        final Long cashTotal = activity.invoiceTotals.get(PaymentMethod.CASH);

        Stream.of(activity.invoiceTotals)
                .filterNot(LongSumAccumulator.INSTANCE)
                .forEach(entry -> rows.add(new PaymentMethodAdapter.PaymentMethod2(
                        RouteUtils.getPaymentMethodLabel(activity, entry.getKey()),
                        entry.getValue())));
        activity.totalsAdapter.setItems(rows);

        for (int i = 0; i < activity.recordAdapter.getCount(); i++) {
            records.add(activity.recordAdapter.getItem(i));
        }
        activity.containersTotalText.setText(activity.getString(
                R.string.cash_containers_total_format,
                RouteUtils.formatCurrency(containersTotal(records)),
                RouteUtils.formatCurrency(cashTotal == null ? 0L : cashTotal)));
    }

    static Long containersTotal(Collection<RouteAccountingRecord> records) {
        return Stream.of(records)
                .map(RouteAccountingRecord::getCashReceivedCents)
                .reduce(IntSumReducer.INSTANCE)
                .map(IntToLongMapper.INSTANCE)
                .orElse(0L);
    }

    static final class CashContainerOwner {
        final CashContainerActivity activity;

        CashContainerOwner(CashContainerActivity activity) {
            this.activity = activity;
        }
    }

    static final class CashContainerCollectionOwner {
        final CashContainerActivity activity;

        CashContainerCollectionOwner(CashContainerActivity activity) {
            this.activity = activity;
        }
    }
}
