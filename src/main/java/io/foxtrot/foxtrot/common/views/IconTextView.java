/*
 * Text view that renders with the cached Ionicons typeface so its text draws as icons, taking its
 * text and a square flag from XML attributes.
 */
package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.font.IncludedFonts;
import io.foxtrot.foxtrot.font.TypefaceCache;

/**
 * Uses the Ionicons font to render an icon.
 */
public class IconTextView extends AppCompatTextView {
  private final boolean square;

  public IconTextView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    // Square mode measures both dimensions with the smaller of the two spec values.
    if (square) {
      int measure = Math.min(widthSpec, heightSpec);
      super.onMeasure(measure, measure);
    } else {
      super.onMeasure(widthSpec, heightSpec);
    }
  }

  public IconTextView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    setTypeface(TypefaceCache.getTypeface(getContext(), IncludedFonts.IONICONS));
    TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.IconTextView, defStyle, 0);
    // Text is set only when that attribute exists; square defaults to false; the array is recycled
    // once both values are read.
    String content = attrs.getString(1);
    square = attrs.getBoolean(0, false);
    if (content != null) setText(content);
    attrs.recycle();
  }
}
