/*
 * Consumer that shows or hides each CheckBox it receives using the flag fixed at construction;
 * hiding uses INVISIBLE, so the box keeps its layout space and the row does not shift.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.View;
import android.widget.CheckBox;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CheckBoxVisibilityConsumer implements Consumer {
  public final boolean visible;
  @Override public void accept(Object t) {
    CheckBox box = (CheckBox) t;
    box.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
