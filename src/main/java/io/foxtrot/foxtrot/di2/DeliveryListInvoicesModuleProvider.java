/*
 * Provider that returns a new DeliveryListInvoicesModule inner instance, bound to the held
 * FoxtrotComponentImpl, on each get call.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class DeliveryListInvoicesModuleProvider implements Provider<FoxtrotComponentImpl.DeliveryListInvoicesModule> {
  final FoxtrotComponentImpl outer;

  DeliveryListInvoicesModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.DeliveryListInvoicesModule get() {
    return outer.new DeliveryListInvoicesModule();
  }
}
