/*
 * Provider that returns a new DeliveryListModule inner instance, bound to the held
 * FoxtrotComponentImpl, on each get call.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class DeliveryListModuleProvider implements Provider<FoxtrotComponentImpl.DeliveryListModule> {
  final FoxtrotComponentImpl outer;

  DeliveryListModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.DeliveryListModule get() {
    return outer.new DeliveryListModule();
  }
}
