/*
 * Shows a device-connected goal as a glyph inside a coloured ring. The constructor inflates the
 * layout and sets a ColorRingDrawable as the icon's background. setDeviceConnectedGoal then
 * recolours that ring and the glyph with success or failure colours, picks a checkmark or close
 * glyph, and attaches a click listener that explains the goal. setDeviceConnectedGoal must be
 * called before the widget shows any goal state.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import io.foxtrot.driveranalytics.models.DeviceConnectedGoal;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.FoxColor;
import io.foxtrot.foxtrot.common.views.IconTextView;

public class DeviceConnectedWidget extends FrameLayout {

    private final IconTextView icon;
    private ColorRingDrawable ringDrawable;

    public DeviceConnectedWidget(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, -1);

        inflate(context, R.layout.device_connected_layout, this);

        icon = findViewById(R.id.device_connected_icon);
        ringDrawable = new ColorRingDrawable();
        icon.setBackgroundDrawable(ringDrawable);
    }

    public void setDeviceConnectedGoal(final @NonNull DeviceConnectedGoal deviceConnectedGoal) {
        if (deviceConnectedGoal.getDidPass()) {
            // The background colour fills the inner oval and the accent colour forms the ring; the
            // glyph uses the same accent colour.
            ringDrawable.setColors(
                    FoxColor.SUCCESS_BACKGROUND.getResolved(getContext()),
                    FoxColor.SUCCESS.getResolved(getContext())
            );
            icon.setText(getContext().getString(R.string.ionicon_checkmark));
            icon.setTextColor(FoxColor.SUCCESS.getResolved(getContext()));
        } else {
            ringDrawable.setColors(
                    FoxColor.FAILURE_BACKGROUND.getResolved(getContext()),
                    FoxColor.FAILURE.getResolved(getContext())
            );
            icon.setText(getContext().getString(R.string.ionicon_android_close));
            icon.setTextColor(FoxColor.FAILURE.getResolved(getContext()));
        }

        // Each call replaces any earlier listener, so a click always explains the goal that was
        // set most recently.
        setOnClickListener(new DeviceConnectedClickListener(this, deviceConnectedGoal));
    }

}
