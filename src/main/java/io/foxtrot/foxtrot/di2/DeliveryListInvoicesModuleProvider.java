package io.foxtrot.foxtrot.di2;

import f.a.a_2;

class DeliveryListInvoicesModuleProvider implements a_2<FoxtrotComponentImpl.DeliveryListInvoicesModule> {
  final FoxtrotComponentImpl outer;

  DeliveryListInvoicesModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.DeliveryListInvoicesModule get() {
    return outer.new DeliveryListInvoicesModule();
  }
}
