package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that is as tall as all of its rows, so that it can sit inside a scrolling parent
 * without scrolling by itself.
 */
public class NoScrollListView extends ListView {
  public NoScrollListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, fullHeight);
  }
}
