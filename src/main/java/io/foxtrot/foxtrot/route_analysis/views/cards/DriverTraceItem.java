/*
 * Row in the driver-trace card with an icon, a description and a colour bar. Icon and description
 * text come from XML attributes. setColorsForPass later colours the bar and icon as passed or
 * failed.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.FoxColor;
import io.foxtrot.foxtrot.common.views.IconTextView;

public class DriverTraceItem extends RelativeLayout {

  private final IconTextView icon;
  private final TextView description;
  private final View colorBar;

  public DriverTraceItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.driver_trace_item, this);
    // Sets an off-white fill so each row stands out from the grey container behind it.
    setBackgroundColor(getContext().getResources().getColor(R.color.offWhite));

    icon = findViewById(R.id.driver_trace_item_icon);
    colorBar = findViewById(R.id.color_bar);
    description = findViewById(R.id.item_description);

    // Reads the DriverTraceItem styleable declared for this view. Indices 0 and 1 are the first
    // two attributes of that declaration, and an attribute absent from the XML yields null, which
    // keeps the layout's own text.
    final TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.DriverTraceItem, 0, 0);

    String iconText = a.getString(0);
    String descriptionText = a.getString(1);

    if (iconText != null) {
      icon.setText(iconText);
    }

    if (descriptionText != null) {
      description.setText(descriptionText);
    }
    // The TypedArray must be recycled once read so the framework can reuse it.
    a.recycle();
  }

  /**
   * Only an explicit false shows the failed colour. Null, meaning unknown, is drawn the same as
   * passed.
   */
  public void setColorsForPass(@Nullable Boolean didPass) {
    FoxColor barColor;
    if (didPass != null && !didPass) {
      barColor = FoxColor.GOAL_FAILED;
    } else {
      barColor = FoxColor.GOAL_PASSED;
    }

    colorBar.setBackgroundColor(barColor.getResolved(getContext()));
    icon.setTextColor(barColor.getResolved(getContext()));

  }
}
