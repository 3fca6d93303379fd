/*
 * Builds a two-oval background whose colours are always set together through setColors. Each oval
 * is tinted with SRC_ATOP, which keeps the oval's shape but replaces its colour.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.annotation.ColorInt;

/**
 * Two stacked ovals; the second is inset by 3px so the first shows as a ring around it.
 */
public class ColorRingDrawable extends LayerDrawable {

    private final Drawable progressLayer;
    private final Drawable backgroundLayer;

    public ColorRingDrawable() {
        super(new Drawable[] {
                new ShapeDrawable(new OvalShape()),
                new ShapeDrawable(new OvalShape())
        });
        // Layer 0 is drawn first, so it is the one that shows as the outer ring.
        backgroundLayer = getDrawable(0);
        progressLayer = getDrawable(1);
        setLayerInset(1, 3,  3, 3, 3);
    }

    /**
     * The first argument tints the inner oval and the second tints the outer ring.
     */
    public void setColors(@ColorInt int progressColor, @ColorInt int backgroundColor) {
        backgroundLayer.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        progressLayer.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
    }

}
