/*
 * A base class for goal widgets that show a percentage in a coloured ring under a title. The
 * constructor inflates the shared layout, asks the subclass for its title string resource, and
 * places a ColorRingDrawable behind the percentage text. Subclasses then call showValue with the
 * value and the pass flag to set the text and all colours.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.shared.util.AppBootstrap;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.FoxColor;

public abstract class PercentageGoalWidget extends FrameLayout {
    private final TextView percentView;
    private ColorRingDrawable backgroundDrawable;

    public PercentageGoalWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);

        inflate(context, R.layout.percentage_goal_layout, this);

        percentView = findViewById(R.id.percent_value);

        TextView titleText = findViewById(R.id.widget_title);
        // getTitleText runs here, during construction and before any subclass constructor body, so
        // implementations must return a fixed resource id.
        titleText.setText(getTitleText());

        backgroundDrawable = new ColorRingDrawable();
        percentView.setBackground(backgroundDrawable);
    }

    @StringRes
    protected abstract int getTitleText();

    /**
     * value must be non-null, because it is passed straight to AppBootstrap.formatPercent. Whether
     * it is a fraction or a 0–100 number depends on that formatter.
     */
    protected void showValue(@NonNull Double value, boolean pass) {
        percentView.setText(AppBootstrap.formatPercent(value));

        // Both branches tint the inner oval with the background colour and the ring with the
        // accent colour, and the text uses the accent colour too.
        if (pass) {
            final int background = FoxColor.SUCCESS_BACKGROUND.getResolved(getContext());
            final int textOrAccent = FoxColor.SUCCESS.getResolved(getContext());
            backgroundDrawable.setColors(background, textOrAccent);
            percentView.setTextColor(textOrAccent);
        } else {
            final int background = FoxColor.FAILURE_BACKGROUND.getResolved(getContext());
            final int textOrAccent = FoxColor.FAILURE.getResolved(getContext());
            backgroundDrawable.setColors(background, textOrAccent);
            percentView.setTextColor(textOrAccent);
        }
    }
}
