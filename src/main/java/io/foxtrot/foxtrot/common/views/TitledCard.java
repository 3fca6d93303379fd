/*
 * Card with a title, top text and bottom text from the divided_card layout, each hidden whenever
 * its text is empty. Text comes first from XML attributes and later from the three setters. Every
 * change reruns the visibility check for all three views, and the max-height handling comes from
 * MaxHeightCardView.
 */
package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.foxtrot.foxtrot.R;

public class TitledCard extends MaxHeightCardView {
  TextView titleView, topTextView, bottomTextView;

  public TitledCard(Context context, AttributeSet set) {
    super(context, set, 0);
    inflate(context, R.layout.divided_card, this);
    titleView = (TextView)findViewById(R.id.card_title);
    topTextView = (TextView) findViewById(R.id.top_text_divided);
    bottomTextView = (TextView) findViewById(R.id.bottom_text_divided);
    // Indices 3, 0 and 2 of the styled attributes feed the top, bottom and title views; a missing
    // attribute leaves the inflated layout's own text.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(set, R.styleable.TitledCard, 0, 0);
    try {
      loadText(typedArray, topTextView, 3);
      loadText(typedArray, bottomTextView, 0);
      loadText(typedArray, titleView, 2);
    } finally {
      typedArray.recycle();
    }
    // Runs after loading so that views with no text from either source start hidden.
    updateVisibility();
  }

  /**
   * For example, setTitle("") makes the title GONE, and a later setTitle("Route") makes it VISIBLE
   * again.
   */
  private void setVisibilityForText(View view, String text) {
    if (text.isEmpty()) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
    }
  }

  private void loadText(TypedArray array, TextView view, int index) {
    String value = array.getString(index);
    if (value != null) {
      view.setText(value);
    }
  }

  /**
   * Update the visibility based on the state of this card.
   */
  private void updateVisibility() {
    String top = topTextView.getText().toString();
    String bottom = bottomTextView.getText().toString();
    String title = titleView.getText().toString();
    setVisibilityForText(topTextView, top);
    setVisibilityForText(bottomTextView, bottom);
    setVisibilityForText(titleView, title);
  }

  public void setBottomText(CharSequence bottomText) {
    bottomTextView.setText(bottomText);
    updateVisibility();
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
    updateVisibility();
  }

  public void setTopText(CharSequence topText) {
    topTextView.setText(topText);
    updateVisibility();
  }
}
