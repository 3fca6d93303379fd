/*
 * Holds one payment made against an invoice: the invoice's DeviceToken plus the PaymentMethod
 * used. Code outside this package can create instances only through Builder, whose build() rejects
 * a missing field. InvoicePaymentAdapter converts them to and from JSON for AccountingGson.
 */
package io.foxtrot.invoices.accounting;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Objects;

public class InvoicePayment {
  private final DeviceToken invoiceId;
  private final PaymentMethod paymentMethod;

  /**
   * Package-private and unchecked; the null checks live in Builder.build(), so calls from inside
   * the package bypass them.
   */
  InvoicePayment(DeviceToken invoiceId, PaymentMethod paymentMethod) {
    this.invoiceId = invoiceId;
    this.paymentMethod = paymentMethod;
  }

  public static Builder builder() {
    return new Builder();
  }

  public DeviceToken getInvoiceId() {
    return invoiceId;
  }

  public PaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || InvoicePayment.class != object.getClass()) return false;
    InvoicePayment other = (InvoicePayment) object;
    // The payment method is compared with ==, so two payments are equal only when their invoice
    // ids are equal and they reference the same PaymentMethod instance.
    return Objects.equals(this.invoiceId, other.invoiceId)
      && this.paymentMethod == other.paymentMethod;
  }

  @Override
  public int hashCode() {
    return Objects.hash(invoiceId, paymentMethod);
  }

  public static class Builder {
    private DeviceToken invoiceId;
    private PaymentMethod paymentMethod;

    Builder() {
    }

    public InvoicePayment build() {
      Preconditions.checkNotNull(invoiceId, "invoiceId cannot be null");
      Preconditions.checkNotNull(paymentMethod, "paymentMethod cannot be null");
      return new InvoicePayment(invoiceId, paymentMethod);
    }

    public Builder setInvoiceId(DeviceToken invoiceId) {
      this.invoiceId = invoiceId;
      return this;
    }

    public Builder setPaymentMethod(PaymentMethod paymentMethod) {
      this.paymentMethod = paymentMethod;
      return this;
    }
  }
}
