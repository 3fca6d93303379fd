/*
 * A text view that adds nothing to AppCompatTextView; its only constructor passes zero as the
 * default style attribute.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DynamicOptimizationStatusView extends AppCompatTextView {
  public DynamicOptimizationStatusView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
  }
}
