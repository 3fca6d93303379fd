package io.foxtrot.foxtrot.di2;

import f.a.a_2;

class CompletedInvoicesModuleProvider implements a_2<FoxtrotComponentImpl.CompletedInvoicesModule> {
  final FoxtrotComponentImpl outer;

  CompletedInvoicesModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.CompletedInvoicesModule get() {
    return outer.new CompletedInvoicesModule();
  }
}
