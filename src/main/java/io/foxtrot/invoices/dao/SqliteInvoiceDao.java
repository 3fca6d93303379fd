/*
 * Stores invoices in the SQLite database owned by InvoicesDbHelper and runs its work through the
 * helper's DatabaseTransaction. Writes and single-value lookups are handed to small callbacks
 * passed to runInTransaction or callInTransaction. Reads first build Invoice builders from the
 * invoices table, then loadItemsByInvoice attaches invoice_items rows grouped by invoice id.
 * getByDeliveries adds a first step that collects invoice ids from items whose delivery matches.
 * As a ResetListener it hands out clearAll as its reset task.
 */
package io.foxtrot.invoices.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ArrayListMultimap;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.invoices.db.InvoicesDbHelper;
import io.foxtrot.invoices.models.immutable.Invoice;
import io.foxtrot.invoices.models.immutable.InvoiceItem;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceStatus;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.remote.InvoiceJsonMapper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqliteInvoiceDao implements InvoiceDao, ResetRegistry.ResetListener
{
    /**
     * Source of the DatabaseTransaction used for the queries and writes below.
     */
    private final InvoicesDbHelper helper;

    private SqliteInvoiceDao(final InvoicesDbHelper helper)
    {
        this.helper = helper;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static SqliteInvoiceDao create(final InvoicesDbHelper helper)
    {
        return new SqliteInvoiceDao(helper);
    }

    public void clearAll()
    {
        // Hands TableClearer.INSTANCE to runInTransaction; the reset task runs this same method.
        helper.getDatabase().runInTransaction(TableClearer.INSTANCE);
    }

    @Override
    public Runnable createResetTask()
    {
        // A method reference, so clearAll runs each time the reset task runs, not when the task is
        // created.
        return this::clearAll;
    }

    @Override
    public void saveInvoices(final String routeId,
                             final Collection<OptimizedInvoice> invoices)
    {
        // The whole collection goes to one InvoiceListInserter together with the route id, so it
        // is written within a single runInTransaction call.
        helper.getDatabase().runInTransaction(new InvoiceListInserter(invoices, routeId));
    }

    @Override
    public int updatePaymentMethod(final String invoiceId,
                                    final PaymentMethod paymentMethod)
    {
        // Only the payment_method column is set, holding the string from getMethod().
        final ContentValues cv = new ContentValues(1);
        cv.put("payment_method", paymentMethod.getMethod());

        // The Integer returned by InvoiceUpdater is unboxed into the int result, so a null there
        // would throw NullPointerException.
        return (Integer) helper.getDatabase().callInTransaction(new InvoiceUpdater(cv, invoiceId));
    }

    @Override
    public Optional<String> findRouteId(final String invoiceId)
    {
        // Returns whatever Optional WaypointIdQuery produces for this invoice id.
        return (Optional<String>) helper.getDatabase().callInTransaction(new WaypointIdQuery(invoiceId));
    }

    @Override
    public void updateStatus(final String routeId, final InvoiceStatus status)
    {
        // Route id and status are passed to FetchStatusInserter inside a transaction.
        helper.getDatabase().runInTransaction(new FetchStatusInserter(routeId, status));
    }

    /**
     * Loads every invoice_items row whose invoice_id is a key of buildersById and groups the rows
     * by that id. It then maps each id and builder entry through MultimapValueFunction with those
     * groups to get the OptimizedInvoice list. Callers invoke it from inside their own
     * callInTransaction lambda, so its transaction call is nested in theirs.
     */
    private Collection<OptimizedInvoice> loadItemsByInvoice(Map<String, Invoice.InvoiceBuilder> buildersById)
    {
        final Multimap<String, io.foxtrot.invoices.models.optimized.InvoiceItem> itemsByInvoice = helper.getDatabase().callInTransaction(db -> {
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("invoice_items");

            // placeholders is given the id count, so its output lines up with selectionArgs, which
            // are built from the same keySet.
            final String selection =
                "invoice_id IN (" + AppBootstrap.placeholders(buildersById.size()) + ")";

            // Iterating the same keySet keeps the arguments in the same order as counted above.
            final String[] selectionArgs = buildersById.keySet().toArray(new String[0]);

            final Multimap<String, io.foxtrot.invoices.models.optimized.InvoiceItem> result;

            // Rows come sorted by invoice_id, and try-with-resources closes the cursor even if
            // reading a row throws.
            try (final Cursor cursor = qb.query(db,
                null,
                selection,
                selectionArgs,
                null,
                null,
                "invoice_id"))
            {
                // ArrayListMultimap allows several items per invoice id and keeps them in row
                // order.
                result = ArrayListMultimap.create();

                while (cursor.moveToNext())
                {
                    // Each item is filed under its row's invoice_id, which readInvoiceItem itself
                    // does not store.
                    result.put(cursor.getString(cursor.getColumnIndexOrThrow("invoice_id")),
                        readInvoiceItem(cursor));
                }
            }

            return result;
        });

        // Output follows the map's iteration order; with the HashMap the callers pass, that is not
        // the _id ASC order of the query.
        return Stream.of(buildersById)
            .map(new MultimapValueFunction<String, io.foxtrot.invoices.models.optimized.InvoiceItem, Invoice.InvoiceBuilder>(itemsByInvoice))
            .collect(StreamCollectors.toList());
    }

    /**
     * Works in two steps. First it adds the distinct invoice_id of every item whose delivery_id is
     * in deliveryIds to the caller's invoiceIds set. Then it loads those invoices and their items.
     * Ids already in invoiceIds are loaded too. The first query uses the db argument, while the
     * second goes through helper.getDatabase().
     */
    public Collection<OptimizedInvoice> getInvoicesByDeliveries(final Set<String> deliveryIds,
                                                                final Set<String> invoiceIds,
                                                                final SQLiteDatabase db)
    {
        final SQLiteQueryBuilder itemQb = new SQLiteQueryBuilder();
        // Distinct, so an invoice with several matching items yields its id once.
        itemQb.setDistinct(true);
        itemQb.setTables("invoice_items");

        final String itemSelection =
            "delivery_id IN (" + AppBootstrap.placeholders(deliveryIds.size()) + ")";

        final String[] itemSelectionArgs = deliveryIds.toArray(new String[0]);

        try (final Cursor cursor = itemQb.query(db,
            new String[]{ "invoice_id" },
            itemSelection,
            itemSelectionArgs,
            null,
            null,
            null))
        {
            while (cursor.moveToNext())
            {
                invoiceIds.add(cursor.getString(cursor.getColumnIndexOrThrow(
                    "invoice_id")));
            }
        }

        final Map<String, Invoice.InvoiceBuilder> builders = new HashMap<>();

        return helper.getDatabase().callInTransaction(db0 -> {
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("invoices");

            // The placeholder count is taken after the item scan, so it covers every id collected
            // above.
            final String selection =
                "_id IN (" + AppBootstrap.placeholders(invoiceIds.size()) + ")";

            final String[] selectionArgs = invoiceIds.toArray(new String[0]);

            try (final Cursor cursor = qb.query(db0,
                null,
                selection,
                selectionArgs,
                null,
                null,
                "_id ASC"))
            {
                while (cursor.moveToNext())
                {
                    // _id is the primary key, so each row gets its own map entry.
                    builders.put(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        readInvoice(cursor));
                }
            }

            // Builders are still unbuilt here; loadItemsByInvoice adds the items and produces the
            // results.
            return loadItemsByInvoice(builders);
        });
    }

    @Override
    public Collection<OptimizedInvoice> getByWaypoint(final String waypointId)
    {
        // A single waypoint id is wrapped in a set so the IN-list query can be reused;
        // placeholders is asked for exactly 1.
        final Set<String> waypointIds = Collections.singleton(waypointId);
        final Map<String, Invoice.InvoiceBuilder> builders = new HashMap<>();

        return helper.getDatabase().callInTransaction(db -> {
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("invoices");

            final String selection =
                "waypoint_id IN (" + AppBootstrap.placeholders(waypointIds.size()) + ")";

            final String[] selectionArgs = waypointIds.toArray(new String[0]);

            try (final Cursor cursor = qb.query(db,
                null,
                selection,
                selectionArgs,
                null,
                null,
                "_id ASC"))
            {
                while (cursor.moveToNext())
                {
                    builders.put(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        readInvoice(cursor));
                }
            }

            // Runs inside this lambda, so invoices and items are read within the same outer
            // transaction call.
            return loadItemsByInvoice(builders);
        });
    }

    @Override
    public Collection<OptimizedInvoice> getByDeliveries(final Set<String> deliveryIds)
    {
        // Starts from an empty set, so only invoices reached through deliveryIds are loaded.
        final Set<String> invoiceIds = new HashSet<>();

        return helper.getDatabase().callInTransaction(db ->
            getInvoicesByDeliveries(deliveryIds, invoiceIds, db));
    }

    @Override
    public Optional<Long> findFoxId(final String invoiceClientId)
    {
        // Returns the Optional produced by FoxIdQuery for the client id.
        return (Optional<Long>) helper.getDatabase().callInTransaction(new FoxIdQuery(invoiceClientId));
    }

    @Override
    public Map<PaymentMethod, InvoiceTotal> getTotalsByPayment(String routeId)
    {
        // The per-payment-method map comes straight from InvoiceTotalsQuery.
        return (Map<PaymentMethod, InvoiceTotal>) helper.getDatabase().callInTransaction(new InvoiceTotalsQuery(routeId));
    }

    @Override
    public Optional<InvoiceStatus> findStatus(final String routeId)
    {
        // Optional.map calls InvoiceStatus.fromString only when a string is present, so an empty
        // query result stays empty.
        return ((Optional<String>) helper.getDatabase()
            .callInTransaction(new FetchStatusQuery(routeId)))
            .map(InvoiceStatus::fromString);
    }

    /**
     * Reads the invoices row at the cursor into a builder without calling build(), because items
     * are attached later. name_attributes holds JSON array text, which is parsed by
     * InvoiceJsonMapper.parseKeyValues. route_id is not read.
     */
    private static Invoice.InvoiceBuilder readInvoice(final Cursor cursor)
    {
        final PaymentMethod paymentMethod = PaymentMethod.fromString(cursor.getString(
            cursor.getColumnIndexOrThrow("payment_method")));

        final List<KeyValue> invoiceNameAttributes = InvoiceJsonMapper.parseKeyValues(cursor.getString(
            cursor.getColumnIndexOrThrow("name_attributes")));

        return Invoice.builder()
            .setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")))
            .setFoxId(cursor.getLong(cursor.getColumnIndexOrThrow("fox_id")))
            .setWaypointId(
                cursor.getString(cursor.getColumnIndexOrThrow("waypoint_id")))
            .setPaymentMethod(paymentMethod)
            .setNameAttributes(invoiceNameAttributes);
    }

    /**
     * Builds a complete item from the current invoice_items row. In databases upgraded from
     * version 1, display_unit_of_measure can be NULL, so getString may return null for it.
     */
    private static io.foxtrot.invoices.models.optimized.InvoiceItem readInvoiceItem(final Cursor cursor)
    {
        return new InvoiceItem.InvoiceItemBuilder()
            .setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")))
            .setFoxId(cursor.getLong(cursor.getColumnIndexOrThrow("fox_id")))
            .setName(cursor.getString(cursor.getColumnIndexOrThrow("name")))
            .setDeliveryId(
                cursor.getString(cursor.getColumnIndexOrThrow("delivery_id")))
            .setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")))
            .setSku(cursor.getString(cursor.getColumnIndexOrThrow("sku")))
            .setTotalPriceCents(cursor.getLong(cursor.getColumnIndexOrThrow(
                "total_price_cents")))
            .setCurrency(
                cursor.getString(cursor.getColumnIndexOrThrow("currency")))
            .setDisplayUnitOfMeasure(cursor.getString(cursor.getColumnIndexOrThrow(
                "display_unit_of_measure")))
            .build();
    }
}
