/*
 * Lists invoice operations, each mapped to the operation name it reports through NamedOperation; a
 * static set of every name is collected once when the enum class initializes.
 */
package io.foxtrot.invoices.models;

import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Set;

public enum InvoiceOperation implements NamedOperation {
  CHANGE_PAYMENT_METHOD("INVOICE_CHANGE_PAYMENT_METHOD"),
  ADD_ROUTE_ACCOUNTING_RECORD("ADD_ROUTE_ACCOUNTING_RECORD"),
  UPLOAD_PHOTO("UPLOAD_PHOTO"),
  UPLOAD_PHOTO_META("UPLOAD_PHOTO_META");

  /**
   * Built from values() during class initialization, which works because enum constants are
   * created before later static fields, so the set holds all four operation names.
   */
  private static Set<String> operations =
          Stream.of(InvoiceOperation.values())
                  .map(InvoiceOperation::getOperation)
                  .collect(StreamCollectors.toSet());

  private final String operation;

  InvoiceOperation(String operation) {
    this.operation = operation;
  }

  public static Set<String> getAllOperations() {
    return operations;
  }

  @Override
  public String getOperation() {
    return operation;
  }
}
