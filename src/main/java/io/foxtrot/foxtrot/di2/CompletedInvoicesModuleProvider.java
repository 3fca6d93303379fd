/*
 * Provider that returns a new CompletedInvoicesModule inner instance, bound to the held
 * FoxtrotComponentImpl, on each get call.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class CompletedInvoicesModuleProvider implements Provider<FoxtrotComponentImpl.CompletedInvoicesModule> {
  final FoxtrotComponentImpl outer;

  CompletedInvoicesModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.CompletedInvoicesModule get() {
    return outer.new CompletedInvoicesModule();
  }
}
