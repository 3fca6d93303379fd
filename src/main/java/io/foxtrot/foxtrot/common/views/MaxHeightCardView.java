/*
 * Card view that can cap its measured height: a positive maxHeight, from an XML dimension or from
 * setMaxHeight, narrows the height spec before CardView measures. TitledCard builds on it through
 * the three-argument constructor.
 */
package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import io.foxtrot.foxtrot.R;

/**
 * A card view that supports setting a max height.
 */
public class MaxHeightCardView extends CardView {
  private int maxHeight = -1;

  public MaxHeightCardView(Context context, AttributeSet set) {
    this(context, set, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A maxHeight of zero or less leaves the spec unchanged; this covers the -1 default and the 0
    // the constructor sets when the attribute is missing. With maxHeight 300: AT_MOST 500 becomes
    // AT_MOST 300, UNSPECIFIED becomes AT_MOST 300, EXACTLY 500 becomes EXACTLY 300 and EXACTLY
    // 200 stays 200.
    if (maxHeight > 0) {
      final int height = MeasureSpec.getSize(heightMeasureSpec);
      switch (MeasureSpec.getMode(heightMeasureSpec)) {
        case MeasureSpec.AT_MOST: {
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
          break;
        }
        case MeasureSpec.UNSPECIFIED: {
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
          break;
        }
        case MeasureSpec.EXACTLY: {
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
          break;
        }
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }

  public MaxHeightCardView(Context context, AttributeSet set, int style) {
    super(context, set, style);
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(set, R.styleable.MaxableCardView, 0, 0);
    try {
      int hint = typedArray.getDimensionPixelSize(0, 0);
      setMaxHeight(hint);
    } finally {
      typedArray.recycle();
    }
  }
}
