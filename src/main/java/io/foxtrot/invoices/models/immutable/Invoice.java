/*
 * Holds an immutable invoice read through the OptimizedInvoice interface. Outside this package,
 * instances come from InvoiceBuilder, because the constructor is package-private and build checks
 * every required field before calling it. The constructor copies the name attributes and items
 * into immutable lists, and equals, hashCode and toString all cover the same six fields.
 */
package io.foxtrot.invoices.models.immutable;

import androidx.annotation.Nullable;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Contains information about an invoice.
 */
public class Invoice implements OptimizedInvoice {
  private final String id;
  private final Long foxId;
  private final List<KeyValue> nameAttributes;
  private final String waypointId;
  private final PaymentMethod paymentMethod;
  /**
   * The wildcard type lets the builder accept a collection of any InvoiceItem implementation, such
   * as the immutable InvoiceItem in this package.
   */
  private final Collection<? extends InvoiceItem> invoiceItems;

  Invoice(
      final String id,
      final Long foxId,
      final List<KeyValue> nameAttributes,
      final String waypointId,
      final PaymentMethod paymentMethod,
      final Collection<? extends InvoiceItem> invoiceItems) {
    this.id = id;
    this.foxId = foxId;
    // ImmutableList.copyOf detaches the invoice from the caller's list and throws on null
    // elements; a null list would also throw, which build prevents by checking first.
    this.nameAttributes = ImmutableList.copyOf(nameAttributes);
    this.waypointId = waypointId;
    this.paymentMethod = paymentMethod;
    this.invoiceItems = ImmutableList.copyOf(invoiceItems);
  }

  public static InvoiceBuilder builder() {
    return new InvoiceBuilder();
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means a subclass instance never equals an Invoice, which keeps equals
    // symmetric.
    if (o == null || Invoice.class != o.getClass()) {
      return false;
    }
    Invoice invoice = (Invoice) o;
    return Objects.equals(id, invoice.id) &&
        Objects.equals(foxId, invoice.foxId) &&
        Objects.equals(nameAttributes, invoice.nameAttributes) &&
        Objects.equals(waypointId, invoice.waypointId) &&
        Objects.equals(paymentMethod, invoice.paymentMethod) &&
        Objects.equals(invoiceItems, invoice.invoiceItems);
  }

  /**
   * The Fox identifier for this object.
   */
  @Override
  public @Nullable Long getFoxId() {
    return foxId;
  }

  /**
   * The ID of this invoice.
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * List of invoice items. An invoice item is linked to a SKU.
   */
  @Override
  public Collection<InvoiceItem> getInvoiceItems() {
    // The unchecked cast only widens the declared element type; the backing list is immutable, so
    // callers can read its elements, all InvoiceItem instances, but cannot insert through it.
    return (Collection<InvoiceItem>) invoiceItems;
  }

  /**
   * Fields that are required to identify this invoice.
   */
  @Override
  public List<KeyValue> getNameAttributes() {
    return nameAttributes;
  }

  /**
   * The payment method for this invoice.
   */
  @Override
  public PaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  /**
   * The waypoint ID this invoice was delivered to.
   */
  @Override
  public String getWaypointId() {
    return waypointId;
  }

  @Override public int hashCode() {
    // Hashes the same six fields that equals compares, so equal invoices produce equal hash codes.
    return Objects.hash(id, foxId, nameAttributes, waypointId, paymentMethod, invoiceItems);
  }

  @Override public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", id)
        .add("foxId", foxId)
        .add("nameAttributes", nameAttributes)
        .add("waypointId", waypointId)
        .add("paymentMethod", paymentMethod)
        .add("invoiceItems", invoiceItems)
        .toString();
  }

  /**
   * Collects fields through chained setters that each return this; nothing is validated until
   * build.
   */
  public static class InvoiceBuilder {
    private String id;
    /**
     * foxId is the one optional field: it stays null unless set, and build does not check it.
     */
    private Long foxId = null;
    private List<KeyValue> nameAttributes;
    private String waypointId;
    private PaymentMethod paymentMethod;
    private Collection<? extends InvoiceItem> invoiceItems;

    private InvoiceBuilder() {}

    public Invoice build() {
      // Required fields are checked in order, and the first null one throws NullPointerException
      // with its message, so no Invoice is built without id, name attributes, waypoint, payment
      // method and items.
      Preconditions.checkNotNull(this.id, "id cannot be null");
      Preconditions.checkNotNull(this.nameAttributes, "nameAttributes cannot be null");
      Preconditions.checkNotNull(this.waypointId, "waypointID cannot be null");
      Preconditions.checkNotNull(this.paymentMethod, "paymentMethod cannot be null");
      Preconditions.checkNotNull(invoiceItems, "invoiceItems cannot be null");
      return new Invoice(id, foxId, nameAttributes, waypointId, paymentMethod, invoiceItems);
    }

    public InvoiceBuilder setFoxId(Long foxId) {
      this.foxId = foxId;
      return this;
    }

    public InvoiceBuilder setId(String id) {
      this.id = id;
      return this;
    }

    /**
     * Keeps the caller's collection by reference; the copy happens only in build, so changes made
     * to it before build are included.
     */
    public InvoiceBuilder setInvoiceItems(Collection<? extends InvoiceItem> invoiceItems) {
      this.invoiceItems = invoiceItems;
      return this;
    }

    public InvoiceBuilder setNameAttributes(List<KeyValue> nameAttributes) {
      this.nameAttributes = nameAttributes;
      return this;
    }

    public InvoiceBuilder setPaymentMethod(PaymentMethod paymentMethod) {
      this.paymentMethod = paymentMethod;
      return this;
    }

    public InvoiceBuilder setWaypointId(String waypointId) {
      this.waypointId = waypointId;
      return this;
    }
  }
}
