/*
 * Builds a tappable action item from delivery_action_layout: an icon inside a circular layered
 * background, plus a label. The icon text, label text, fill color and outline color all come from
 * XML attributes. The constructor applies the fill tint and the outline to the background's layers
 * once. Click listeners are wrapped so that taps within three seconds of a handled tap are
 * dropped.
 */
package io.foxtrot.foxtrot.delivery_list.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.IconTextView;

import java.util.concurrent.TimeUnit;

public class DeliveryActionView extends RelativeLayout {
    private TextView text;
    private IconTextView icon;
    private LayerDrawable backgroundDrawable;

    public DeliveryActionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        inflate(context, R.layout.delivery_action_layout, this);
        icon = findViewById(R.id.delivery_attempt_icon);
        text = findViewById(R.id.delivery_attempt_text);

        // The drawable must be a LayerDrawable with center_circle and edge_circle layers, and
        // edge_circle must be a GradientDrawable, or the lookups and casts below fail.
        backgroundDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.outlined_circle);
        icon.setBackgroundDrawable(backgroundDrawable);

        // Values are read by position in the DeliveryActionView styleable array, not by named
        // constants. Unset colors fall back to white, and unset strings leave the layout's own
        // text in place.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DeliveryActionView, 0, 0);

        String iconText = typedArray.getString(1);
        String deliveryText = typedArray.getString(3);
        int solidColor = typedArray.getColor(0, Color.WHITE);
        int strokeColor = typedArray.getColor(2, Color.WHITE);

        if (iconText != null) {
            icon.setText(iconText);
        }

        if (deliveryText != null) {
            text.setText(deliveryText);
        }

        Drawable centerCircle = backgroundDrawable.findDrawableByLayerId(R.id.center_circle);
        centerCircle.setColorFilter(solidColor, PorterDuff.Mode.SRC_ATOP);

        GradientDrawable edgeCircle = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.edge_circle);
        // The width passed to setStroke is in pixels, so the outline is 5 px on every screen
        // density.
        edgeCircle.setStroke(5, strokeColor);

        typedArray.recycle();
    }

    public String getText() {
        return text.getText().toString();
    }

    /**
     * Example: a tap handled at elapsed time 10000 ms sets lastClickTime. A tap at 12000 ms gives
     * 2000, which is not above 3000, so it is dropped; a tap at 13500 ms gives 3500 and is
     * handled. Starting lastClickTime at 0 lets the first tap through once the device has been up
     * more than three seconds.
     */
    private static final long clickInterval = TimeUnit.SECONDS.toMillis(3);
    private long lastClickTime = 0;

    @Override
    public final void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that come within clickInterval of the last handled one.
                if (SystemClock.elapsedRealtime() - lastClickTime > clickInterval) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    listener.onClick(DeliveryActionView.this);
                }
            }
        });
    }
}
