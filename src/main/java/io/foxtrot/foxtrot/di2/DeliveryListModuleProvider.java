package io.foxtrot.foxtrot.di2;

import f.a.a_2;

class DeliveryListModuleProvider implements a_2<FoxtrotComponentImpl.DeliveryListModule> {
  final FoxtrotComponentImpl outer;

  DeliveryListModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.DeliveryListModule get() {
    return outer.new DeliveryListModule();
  }
}
