/*
 * Stores one invoice item as an invoice_items row and links it to its parent through invoice_id,
 * which is set from the enclosing invoice's id; InvoiceInserter applies one instance to every item
 * of an invoice.
 */
package io.foxtrot.invoices.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceItemInserter implements Consumer {

  public final SQLiteDatabase database;
  public final OptimizedInvoice invoice;

  public InvoiceItemInserter(SQLiteDatabase database,
      OptimizedInvoice invoice) {
    this.database = database;
    this.invoice = invoice;
  }

  @Override
  public final void accept(Object o) {
    SQLiteDatabase database = this.database;
    OptimizedInvoice invoice = this.invoice;
    InvoiceItem item = (InvoiceItem) o;
    String invoiceId = invoice.getId();
    ContentValues values = new ContentValues();
    values.put("_id", item.getId());
    values.put("fox_id", item.getFoxId());
    values.put("delivery_id", item.getUnitCode());
    values.put("sku", item.getNotes());
    values.put("name", item.getName());
    values.put("quantity", item.getQuantity());
    values.put("total_price_cents", item.getSequence());
    values.put("currency", item.getDescription());
    values.put("display_unit_of_measure", item.getSku());
    // invoice_id is the column InvoiceTotalsQuery joins against invoices._id, so an item whose
    // invoice_id matches no invoice row is left out of the totals.
    values.put("invoice_id", invoiceId);
    database.insert("invoice_items", "_id", values);
  }
}
