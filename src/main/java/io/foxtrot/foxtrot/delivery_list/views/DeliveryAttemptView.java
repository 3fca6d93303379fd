/*
 * Builds a rectangular delivery attempt tile from delivery_attempt_layout, with an icon and a
 * label whose texts, fill color and outline color come from XML attributes. The fill color tints
 * the solid_rect layer of the view's own layered background. The outline color strokes the
 * stroke_rect layer and also tints the icon's background. Click listeners are wrapped so that taps
 * within two seconds of a handled tap are dropped.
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

public class DeliveryAttemptView extends RelativeLayout {
    IconTextView icon;
    TextView text;
    LayerDrawable backgroundDrawable;

    public DeliveryAttemptView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        inflate(context, R.layout.delivery_attempt_layout, this);

        icon = findViewById(R.id.delivery_attempt_icon);
        text = findViewById(R.id.delivery_attempt_text);

        backgroundDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.outlined_rect);
        setBackground(backgroundDrawable);

        // Values are read by position in the DeliveryAttemptView styleable array, whose indexes
        // differ from DeliveryActionView's. Unset colors default to white.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DeliveryAttemptView, 0, 0);

        String iconText = typedArray.getString(0);
        String deliveryText = typedArray.getString(3);
        int strokeColor = typedArray.getColor(2, Color.WHITE);
        int solidColor = typedArray.getColor(1, Color.WHITE);

        if (iconText != null) {
            icon.setText(iconText);
        }

        if (deliveryText != null) {
            text.setText(deliveryText);
        }

        Drawable solidDrawable = backgroundDrawable.findDrawableByLayerId(R.id.solid_rect);
        solidDrawable.setColorFilter(solidColor, PorterDuff.Mode.SRC_ATOP);

        GradientDrawable strokeDrawable = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.stroke_rect);
        strokeDrawable.setStroke(5, strokeColor);

        // mutate() gives the icon background its own state, so the color filter does not spill
        // onto other drawables loaded from the same resource.
        icon.getBackground().mutate();
        icon.getBackground().setColorFilter(strokeColor, PorterDuff.Mode.SRC_ATOP);

        typedArray.recycle();
    }

    public String getText() {
        return text.getText().toString();
    }

    /**
     * Example: after a tap handled at 5000 ms, a tap at 6500 ms gives 1500, which is not above
     * 2000, so it is dropped. A tap at 7100 ms gives 2100 and is handled.
     */
    private static final long clickInterval = 2000;
    private long lastClickTime = 0;
    @Override
    public final void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that come within clickInterval of the last handled one.
                if (SystemClock.elapsedRealtime() - lastClickTime > clickInterval) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    listener.onClick(DeliveryAttemptView.this);
                }
            }
        });
    }


}
