/*
 * Turns each invoice or route action into a pending operation and queues it. Each public method
 * resolves the local id into a DeviceToken that carries the server-side foxId when it is already
 * known. It then has the factory build the operation, adds it to the store, calls the listener
 * hub's notifyStop and asks the sync listener to flush. Route ids are resolved through the route
 * store, invoice ids through the invoice DAO.
 */
package io.foxtrot.invoices.operations;

import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public class InvoiceActionsImpl implements InvoiceActions {
    private final PendingOperationStore store;
    private final PendingOperationFactory factory;
    private final ListenerHub listeners;
    private final OperationSyncListener syncListener;
    private final FlowRouteStore routeStore;
    private final InvoiceDao invoiceDao;

    private InvoiceActionsImpl(PendingOperationStore store, PendingOperationFactory factory, ListenerHub listeners, OperationSyncListener syncListener, FlowRouteStore routeStore, InvoiceDao invoiceDao) {
        this.store = store;
        this.factory = factory;
        this.listeners = listeners;
        this.syncListener = syncListener;
        this.routeStore = routeStore;
        this.invoiceDao = invoiceDao;
    }

    /**
     * Only way to build an instance, since the constructor is private; all six collaborators are
     * kept as given.
     */
    public static InvoiceActionsImpl create(PendingOperationStore store, PendingOperationFactory factory,
                                            ListenerHub listeners, OperationSyncListener syncListener,
                                            FlowRouteStore routeStore, InvoiceDao invoiceDao) {
        return new InvoiceActionsImpl(store, factory, listeners, syncListener, routeStore, invoiceDao);
    }

    /**
     * Pairs a route id with the route's foxId. If the store has no route for the id, or the
     * route's foxId is null, the token carries an empty foxId and the handler has to resolve it
     * when the operation runs.
     */
    private DeviceToken routeFoxId(String routeId) {
        final Optional<FlowRoute> routeOptional = routeStore.findRoute(routeId);
        return DeviceToken.of(routeId, routeOptional.flatMap(RouteFoxIdFunction.INSTANCE));
    }

    @Override
    public void changePaymentMethod(String authToken, String sessionId, String invoiceId, PaymentMethod paymentMethod) {
        // The invoice's foxId may be empty here; ChangePaymentMethodOperation repeats the DAO
        // lookup when the operation runs.
        final DeviceToken invoiceToken = DeviceToken.of(invoiceId, invoiceDao.findFoxId(invoiceId));
        final PendingOperation operation = factory.changePaymentMethod(authToken, sessionId, invoiceToken, paymentMethod);
        // The operation is stored before the listeners and the flush are triggered, so whatever
        // they start can already find it in the store. The same three steps end every method
        // below.
        store.addOperation(operation);
        listeners.notifyStop();
        syncListener.flush();
    }

    @Override
    public void addRouteAccountingRecord(String authToken, String routeId, RouteAccountingRecord record) {
        final DeviceToken deviceToken = routeFoxId(routeId);
        final PendingOperation operation = factory.addRouteAccountingRecord(authToken, deviceToken, record);
        store.addOperation(operation);
        listeners.notifyStop();
        syncListener.flush();
    }

    @Override
    public void uploadPhoto(String authToken, String routeId, String photoId, String checksum, String localPhotoPath) {
        final DeviceToken deviceToken = routeFoxId(routeId);
        final PendingOperation operation = factory.uploadPhoto(authToken, deviceToken, photoId, checksum, localPhotoPath);
        store.addOperation(operation);
        listeners.notifyStop();
        syncListener.flush();
    }

    @Override
    public void uploadPhotoMeta(String authToken, String routeId, String photoId, String checksum, String localPhotoPath) {
        final DeviceToken deviceToken = routeFoxId(routeId);
        final PendingOperation operation = factory.uploadPhotoMeta(authToken, deviceToken, photoId, checksum, localPhotoPath);
        store.addOperation(operation);
        listeners.notifyStop();
        syncListener.flush();
    }
}
