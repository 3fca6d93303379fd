/*
 * Draws map marker bitmaps. The base is a colored circle over a white circle, drawn from vector
 * resources and cached by color resource id. A numbered icon or a home icon is then made from that
 * base by drawing centered digits or a home glyph onto it. The cache, the text paint and the
 * bounds rectangle are static and shared by every call.
 */
package io.foxtrot.foxtrot.delivery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.foxtrot.foxtrot.R;

import java.util.HashMap;

public class MarkerIcons {
    private static Float textSize;
    private static Paint textPaint;
    /**
     * One Rect reused for each text measurement, so measuring allocates nothing.
     */
    private static final Rect textBounds = new Rect();

    /**
     * Keyed by color resource id, and entries are never removed. Each base is drawn with the
     * resources of the context from the first call for that color.
     */
    private static final HashMap<Integer, Bitmap> iconCache = new HashMap<>();

    /**
     * Converts density-independent pixels with the display metrics. For example, 14 dp at density
     * 2.0 gives 28 px.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    private static Bitmap createColoredCircle(Context context, @ColorRes int colorId) {
        Bitmap icon = iconCache.get(colorId);
        if (icon == null) {
            VectorDrawableCompat inner = VectorDrawableCompat.create(
                    context.getResources(),
                    R.drawable.circle_24dp, null);
            // SRC_ATOP paints the resolved color only over the circle's opaque pixels, so the
            // transparent corners stay clear.
            inner.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);

            VectorDrawableCompat outer = VectorDrawableCompat.create(
                    context.getResources(),
                    R.drawable.circle_25dp, null);
            outer.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // The bitmap takes the outer drawable's intrinsic size, and the outer circle is then
            // stretched over the whole canvas.
            icon = Bitmap.createBitmap(outer.getIntrinsicWidth(), outer.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(icon);
            outer.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            outer.draw(canvas);

            inner.setBounds(canvas.getWidth() - inner.getIntrinsicWidth(), canvas.getHeight() - inner.getIntrinsicHeight(),
                    inner.getIntrinsicWidth(), inner.getIntrinsicHeight());
            inner.draw(canvas);

            iconCache.put(colorId, icon);
            return icon;
        }
        return icon;
    }

    public static Bitmap createNumberedIcon(Context context, int number, @ColorRes int colorId) {
        Bitmap icon = Bitmap.createBitmap(createColoredCircle(context, colorId));

        // The paint is made once, with white filled text at 14 dp measured with the first caller's
        // context. Later calls reuse it as is.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            if (textSize == null) {
                textSize = dpToPx(14, context);
            }
            textPaint.setTextSize(dpToPx(14, context));
        }

        Canvas canvas = new Canvas(icon);
        int midW = canvas.getWidth() / 2;
        int midH = canvas.getHeight() / 2;
        String text = String.valueOf(number);
        // getTextBounds measures the text relative to its baseline origin, so the exact centers
        // give the offset from the text's visual middle.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting the bounds' centers from the canvas midpoint centers the digits. For
        // example, on a 50 px canvas with exactCenterY of -7, the baseline lands at y = 32.
        canvas.drawText(text, midW - textBounds.exactCenterX(), midH - textBounds.exactCenterY(), textPaint);
        return icon;
    }

    public static Bitmap createHomeIcon(Context context, @ColorRes int colorId) {
        Bitmap icon = Bitmap.createBitmap(createColoredCircle(context, colorId));
        Canvas canvas = new Canvas(icon);

        VectorDrawableCompat homeDrawable = VectorDrawableCompat.create(
                context.getResources(),
                R.drawable.ic_home_white_24, null);
        homeDrawable.setBounds(canvas.getWidth() - homeDrawable.getIntrinsicWidth(), canvas.getHeight() - homeDrawable.getIntrinsicHeight(),
                homeDrawable.getIntrinsicWidth(), homeDrawable.getIntrinsicHeight());
        homeDrawable.draw(canvas);

        return icon;
    }
}
