package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import com.google.common.base.Optional;

import io.foxtrot.foxtrot.R;

/**
 * A button view with a navigation text and a wait text.
 */
public class NavigationButton extends RelativeLayout {
  /**
   * The text view for the descriptive text of the Navigation button.
   **/
  private TextView navText;

  /**
   * The text view that displays the wait text.
   */
  private TextView waitText;

  public NavigationButton(Context context, AttributeSet attrSet) {
    super(context, attrSet, 0);
    inflate(context, R.layout.navigation_button_layout, this);
    navText = (TextView)findViewById(R.id.nav_text);
    waitText = (TextView)findViewById(R.id.nav_wait_text);
    // Check what text attributes were set up.
    TypedArray typedArray = context.obtainStyledAttributes(
        attrSet, R.styleable.NavigationButton,
        0,
        0
    );
    // The local navText shadows the field. Index 1 holds the nav text and index 0 the
    // hide-time-area flag.
    String navText = typedArray.getString(1);
    // The result is discarded; the flag is read again below.
    typedArray.getBoolean(0, false);
    typedArray.recycle();
    // Show the navigation text if it was set.
    Optional<String> maybeNavText = Optional.fromNullable(navText);
    if (maybeNavText.isPresent()) {
      setNavText(maybeNavText.get());
    }

    TypedArray typedArray2 = context.obtainStyledAttributes(
        attrSet, R.styleable.NavigationButton,
        0,
        0
    );
    boolean hideTimeArea = typedArray2.getBoolean(0, false);
    typedArray2.recycle();
    // Applied after setNavText, so hiding wins over the visibility it sets.
    if (hideTimeArea) {
      this.navText.setVisibility(GONE);
      this.waitText.setVisibility(GONE);
    }
  }

  /**
   * Set the navigation action text.
   * @param text The text
   */
  public void setNavText(CharSequence text) {
    // Always makes the text visible, even if the hide-time-area attribute hid it.
    navText.setVisibility(VISIBLE);
    navText.setText(text);
  }

  /**
   * Set the waiting text.
   * @param text The text to set; blank text hides the wait text.
   */
  public void setWaitText(CharSequence text) {
    // Text must not be null. Whitespace-only text hides the view just like empty text.
    if (Strings.isEmptyOrWhitespace(text.toString())) {
      waitText.setVisibility(GONE);
    } else {
      waitText.setVisibility(VISIBLE);
      waitText.setText(text);
    }
  }
}
