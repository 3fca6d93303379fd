/*
 * Draws a horizontal line below each visible child of a RecyclerView, using the line_divider
 * drawable loaded once in the constructor. The same drawable instance is re-bounded and drawn for
 * each child in turn.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.foxtrot.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;

  public LineDividerDecoration(Context context) {
    this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
  }

  /**
   * Runs after the children are drawn, so the lines sit on top of item content rather than under
   * it.
   */
  @Override
  public void onDrawOver(
      @NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    // Only attached children are visited, so lines follow the items currently laid out, including
    // the last one.
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The line starts just past the child's bottom margin and is as tall as the drawable's
      // intrinsic height; for example, a child bottom of 200, a margin of 8 and a 2-pixel drawable
      // give bounds from 208 to 210.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(canvas);
    }
  }
}
