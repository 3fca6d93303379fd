package io.foxtrot.foxtrot.di2;

import f.a.a_2;

class CashContainerModuleProvider implements a_2<FoxtrotComponentImpl.CashContainerModule> {
  final FoxtrotComponentImpl outer;

  CashContainerModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.CashContainerModule get() {
    return outer.new CashContainerModule();
  }
}
