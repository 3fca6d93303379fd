/*
 * Lists the accepted payment methods, each paired with its name string, and parses strings back to
 * constants through a name map built once when the enum initializes.
 */
package io.foxtrot.invoices.models.immutable;

import app.shared.util.AppBootstrap;
import support.operations.checks.helpers.OperationValidator;

import java.util.Map;

public enum PaymentMethod {
  CREDIT_CARD("CREDIT_CARD"),
  DEBIT_CARD("DEBIT_CARD"),
  CASH("CASH"),
  PREPAID("PREPAID"),
  BILLED("BILLED");

  private static final Map<String, PaymentMethod> methodsByName = AppBootstrap.toEnumMap(PaymentMethod.class);

  private final String paymentMethod;

  PaymentMethod(String method) {
    this.paymentMethod = method;
  }

  public String getMethod() {
    return paymentMethod;
  }

  /**
   * Looks the input up in methodsByName; any exception thrown during the lookup is replaced by a
   * RuntimeException whose message OperationValidator.concat builds from a fixed prefix and the
   * input.
   */
  public static PaymentMethod fromString(String paymentMethod) {
    try {
      return methodsByName.get(paymentMethod);
    } catch (Exception e) {
      throw new RuntimeException(
          OperationValidator.concat("Could not parse into PaymentMethod: ", paymentMethod));
    }
  }
}
