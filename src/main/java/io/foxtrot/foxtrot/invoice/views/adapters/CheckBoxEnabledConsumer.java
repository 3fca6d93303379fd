package io.foxtrot.foxtrot.invoice.views.adapters;

import android.widget.CheckBox;

import b.b.a.n.c_2;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CheckBoxEnabledConsumer implements c_2 {
  public final boolean enabled;
  @Override public void accept(Object t) {
    CheckBox checkBox = (CheckBox) t;
    checkBox.setEnabled(enabled);
  }
}
