/*
 * Assigns the delivery code component to an AttemptDetailActivity, which reads it in onCreate.
 */
package io.foxtrot.foxtrot.delivery_list.attempt;

import io.foxtrot.foxtrot.di.DeliveryCodeSync;

public final class AttemptDetailBinder {
  public static void bind(AttemptDetailActivity host, DeliveryCodeSync component) {
    host.component = component;
  }
}
