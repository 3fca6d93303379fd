/*
 * Draws a circular progress gauge: two thin grey circles enclose a thick white track, and a
 * gradient arc over that track shows the fraction last given to setProgress. setProgress stores
 * the fraction and picks a pass or a fail pair of colours, then invalidates so that draw repaints
 * with them. All colours are read from resources once, in the constructor. Alpha and colour
 * filters are ignored, and the drawable reports itself as opaque.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.foxtrot.foxtrot.R;

import java.util.concurrent.atomic.AtomicInteger;

public class CircleProgressDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final int backgroundColor;
    private final int passTopColor, passBottomColor;
    private final int failTopColor, failBottomColor;

    private double progress = 0.0;
    private AtomicInteger startColorRef = new AtomicInteger(0);
    private AtomicInteger endColorRef = new AtomicInteger(0);

    public CircleProgressDrawable(Context context) {
        backgroundColor = context.getResources().getColor(R.color.offWhiteGrey);
        passTopColor = context.getResources().getColor(R.color.progressPassTop);
        passBottomColor = context.getResources().getColor(R.color.progressPassBot);
        failTopColor = context.getResources().getColor(R.color.progressFailTop);
        failBottomColor = context.getResources().getColor(R.color.progressFailBot);
    }

    /**
     * progress is a fraction, where 1.0 is a full circle, because draw multiplies it by 360
     * degrees. The colours are stored before invalidateSelf so that the next draw uses the
     * matching gradient.
     */
    public void setProgress(double progress, boolean didPass) {
        startColorRef.set(didPass ? passTopColor : failTopColor);
        endColorRef.set(didPass ? passBottomColor : failBottomColor);
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // size is half the shorter side, which is the outer radius. For 200x300 bounds it is 100,
        // so the thin circles sit at radii 100 and 70, and the 29px track is centred at 85 between
        // them.
        int size = Math.min(getBounds().height(), getBounds().width()) / 2;

        //draw the outer and inner border circles
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(backgroundColor);
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), size, paint);
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), size - 30, paint);

        //create a thick ring to draw within
        paint.setStrokeWidth(29);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), size - 15, paint);


        // The sweep is clamped to at least 1 degree, so zero progress still draws a short arc with
        // a rounded cap. Progress 0.25 gives a 90-degree sweep.
        float sweep = (float)Math.max(1, progress * 360);

        // draw the progress arc
        Rect bounds = getBounds();
        float halfWidth = bounds.width() / 2f;
        float halfHeight = bounds.height() / 2f;
        // Despite its name, radius is the side of the arc's square: twice the shorter half-side.
        // left and top centre that square using only the width and height of the bounds.
        float radius = Math.min(halfWidth, halfHeight) * 2f;
        float left = ((float)bounds.width() - radius) / 2f;
        float top = ((float)bounds.height() - radius) / 2f;
        float right = left + radius;
        float bottom = top + radius;

        // The gradient runs vertically from y=0 to y=radius, with the top colour at the top of the
        // ring and the bottom colour at the bottom.
        paint.setShader(new LinearGradient(0, 0, 0, radius, startColorRef.get(), endColorRef.get(), Shader.TileMode.MIRROR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(29);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Insetting by 15, about half the 29px stroke, puts the arc's centre line on the white
        // track at radius size - 15.
        RectF progressRect = new RectF();
        progressRect.set(
                left + 15,
                top + 15,
                right - 15,
                bottom - 15);

        // -90 degrees starts the arc at 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(progressRect, -90f, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

}
