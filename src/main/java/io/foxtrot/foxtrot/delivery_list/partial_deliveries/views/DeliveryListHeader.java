/*
 * Card header for the delivery list with a title and an all-items check icon. It is configured
 * from XML attributes and is enabled or disabled as a pair.
 */
package io.foxtrot.foxtrot.delivery_list.partial_deliveries.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.IconTextView;

public class DeliveryListHeader extends CardView {
  private final IconTextView allCheck;
  private final TextView title;

  public DeliveryListHeader(final Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);

    // The layout is inflated into this card itself, so the child lookups below find its views.
    inflate(context, R.layout.delivery_header_layout, this);

    title = findViewById(R.id.header_title);
    allCheck = findViewById(R.id.all_check);

    TypedArray styles = getContext().obtainStyledAttributes(
        attrs, R.styleable.DeliveryListHeader, 0, 0);

    // attribute indices: 0 = text color, 1 = show "all" check, 2 = title
    String titleString = styles.getString(2);
    // The check is shown unless the attribute sets it to false, and the text defaults to black.
    Boolean showAllCheck = styles.getBoolean(1, true);
    int textColor = styles.getColor(0, Color.BLACK);

    // Without a title attribute the layout's own text is kept.
    if (titleString != null) {
      title.setText(titleString);
    }

    title.setTextColor(textColor);

    if (!showAllCheck) {
      allCheck.setVisibility(GONE);
    }

    // The TypedArray is recycled only after all values are read.
    styles.recycle();
  }

  /**
   * Passes the state to the title and check views only; the card's own enabled flag is left
   * unchanged.
   */
  @Override
  public void setEnabled(boolean b) {
    title.setEnabled(b);
    allCheck.setEnabled(b);
  }
}
