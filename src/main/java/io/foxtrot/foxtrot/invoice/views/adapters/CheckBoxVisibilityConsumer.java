package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.View;
import android.widget.CheckBox;

import b.b.a.n.c_2;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CheckBoxVisibilityConsumer implements c_2 {
  public final boolean visible;
  @Override public void accept(Object t) {
    CheckBox box = (CheckBox) t;
    box.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
