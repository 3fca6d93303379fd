/*
 * Provider that returns a new CashContainerModule inner instance, bound to the held
 * FoxtrotComponentImpl, on each get call.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class CashContainerModuleProvider implements Provider<FoxtrotComponentImpl.CashContainerModule> {
  final FoxtrotComponentImpl outer;

  CashContainerModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.CashContainerModule get() {
    return outer.new CashContainerModule();
  }
}
