package io.foxtrot.foxtrot.di2;

import f.a.a_2;

class AttemptDetailModuleProvider implements a_2<FoxtrotComponentImpl.AttemptDetailModule> {
  final FoxtrotComponentImpl outer;

  AttemptDetailModuleProvider(FoxtrotComponentImpl outer) {
    this.outer = outer;
  }

  @Override
  public FoxtrotComponentImpl.AttemptDetailModule get() {
    return outer.new AttemptDetailModule();
  }
}
