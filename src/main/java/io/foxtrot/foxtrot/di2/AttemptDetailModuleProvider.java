/*
 * Provider that returns a new AttemptDetailModule inner instance, bound to the held
 * FoxtrotComponentImpl, on each get call.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class AttemptDetailModuleProvider implements Provider<FoxtrotComponentImpl.AttemptDetailModule> {
  final FoxtrotComponentImpl outer;

  AttemptDetailModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.AttemptDetailModule get() {
    return outer.new AttemptDetailModule();
  }
}
