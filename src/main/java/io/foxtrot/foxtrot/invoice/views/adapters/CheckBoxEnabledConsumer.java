/*
 * Consumer that enables or disables each CheckBox it receives using the flag fixed at
 * construction; InvoiceChecklistAdapter.setEditable pushes it over every bound box.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.widget.CheckBox;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CheckBoxEnabledConsumer implements Consumer {
  public final boolean enabled;
  @Override public void accept(Object t) {
    CheckBox checkBox = (CheckBox) t;
    checkBox.setEnabled(enabled);
  }
}
