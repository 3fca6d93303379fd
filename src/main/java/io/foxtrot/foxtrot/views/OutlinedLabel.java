/*
 * A circular numbered label whose background is a layered circle drawable, with a recolorable
 * center layer and an optional small colored dot near the top-right edge. setCenterCircleColor
 * tints the center layer directly. setSuperscriptColor stores a color resource and triggers a
 * redraw, and onDraw then paints the dot over the normal text.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.IconTextView;
import io.foxtrot.foxtrot.delivery.MarkerIcons;

public class OutlinedLabel extends IconTextView {
  private Paint paint;
  /**
   * Color resource id for the dot; -1 means no dot is drawn.
   */
  private int superscriptColor = -1;
  private Drawable centerCircle;

  public OutlinedLabel(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    setTypeface(Typeface.DEFAULT);

    // The cast requires outlined_circle to be a layer-list drawable; only its center_circle layer
    // is kept for later tinting.
    LayerDrawable layers =
        (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.outlined_circle);
    setBackground(layers);
    layers.findDrawableByLayerId(R.id.edge_circle);
    this.centerCircle = layers.findDrawableByLayerId(R.id.center_circle);

    this.paint = new Paint();
    paint.setAntiAlias(true);
  }

  /**
   * Places a filled circle of the given pixel radius on the rim of the content area at the
   * upper-right 45-degree point.
   */
  private void drawBadgeCircle(Canvas canvas, @ColorRes int color, int radius) {
    // Draw the label's background border circle at a 45 degrees upward.
    final int width = this.getWidth();
    final int height = this.getHeight();
    int paddingLeft = this.getPaddingLeft();
    int paddingRight = this.getPaddingRight();
    int paddingTop = this.getPaddingTop();
    int paddingBottom = this.getPaddingBottom();
    int effectiveWidth = width - (paddingRight + paddingLeft);
    int centerX = paddingLeft + effectiveWidth / 2;
    int effectiveHeight = height - (paddingBottom + paddingTop);
    // Half the content width times cos 45 gives the horizontal offset; with width 100 and no
    // padding, 50 times .7071 truncates to 35, so x is 85.
    int halfRadiusTimesRoot2 = (int) (effectiveWidth / 2 * .7071);
    int x = centerX + halfRadiusTimesRoot2;
    // Half the content height times one minus sin 45 is the distance down from the top; with
    // height 100, 50 times .2929 truncates to 14.
    int y = (int) (effectiveHeight / 2 * .2929 + paddingTop);
    paint.setColor(ContextCompat.getColor(this.getContext(), color));
    canvas.drawCircle(x, y, radius, paint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The white circle, 5dp, is drawn before the 4dp colored one, so a 1dp white ring shows around
    // the dot; swapping the order would hide the ring.
    if (this.superscriptColor != -1) {
      // Draw a little superscripted color dot with a white outline for the label.
      this.drawBadgeCircle(
          canvas, R.color.white, (int) MarkerIcons.dpToPx(5.0F, getContext()));
      this.drawBadgeCircle(
          canvas, this.superscriptColor, (int) MarkerIcons.dpToPx(4.0F, getContext()));
    }
  }

  public void setCenterCircleColor(@ColorRes int colorId) {
    // SRC_ATOP replaces the layer's color while keeping its circular alpha shape.
    this.centerCircle.setColorFilter(
        ContextCompat.getColor(this.getContext(), colorId), PorterDuff.Mode.SRC_ATOP);
  }

  public void setSuperscriptColor(@ColorRes int colorId) {
    this.superscriptColor = colorId;
    // Invalidation is needed because the dot is drawn only in onDraw; passing -1 hides it on the
    // next draw.
    this.invalidate();
  }
}
