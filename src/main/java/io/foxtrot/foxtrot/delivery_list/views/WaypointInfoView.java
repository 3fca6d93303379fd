/*
 * Shows one route stop: name, customer id, address, scheduled service time and wait time. It also
 * holds buttons for navigation, stop details, time windows and select-all, plus a status badge.
 * setWaypointData fills the text fields and visibilities from an OptimizedWaypoint, whose service
 * and waiting times are in seconds; the badge is set separately through showWaypointInfo. Each
 * DeliveryState constant has its own way of filling the badge, usually a string resource with the
 * formatted time on a rounded background tinted with a status color. The caller supplies click
 * handlers for the buttons and the badge through the setters.
 */
package io.foxtrot.foxtrot.delivery_list.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.IconTextView;
import io.foxtrot.foxtrot.common.views.NavigationButton;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;

import org.joda.time.DateTime;

public class WaypointInfoView extends FrameLayout {
    /**
     * Each constant reaches the private lastAttemptInfoView directly, which works because the enum
     * is nested inside WaypointInfoView.
     */
    public enum DeliveryState {
        SUCCESS {
            // Formats the delivery time with RouteUtils.formatTime and inserts it into the
            // successful_delivery_attempt string through String.format. It then tints the badge
            // with the SUCCESSFUL status color.
            public void showWaypointInfo(final WaypointInfoView waypointInfoView, final DateTime deliveryDateTime) {
                String deliveryTime = RouteUtils.formatTime(deliveryDateTime);

                waypointInfoView.lastAttemptInfoView.setText(String.format(waypointInfoView.getContext().getString(R.string.successful_delivery_attempt), deliveryTime));
                // SRC_ATOP keeps the rounded shape and transparency of the newly set background
                // while replacing its color with the status color.
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                        DeliveryStatusColors.getStatusBadgeColor(waypointInfoView.getContext(), DeliveryStatus.SUCCESSFUL),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        },
        FAILURE {
            // Follows the same steps as SUCCESS, using the failed_delivery_attempt string and the
            // FAILED status color.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, final DateTime deliveryDateTime) {
                String deliveryTime = RouteUtils.formatTime(deliveryDateTime);

                waypointInfoView.lastAttemptInfoView.setText(String.format(waypointInfoView.getContext().getString(R.string.failed_delivery_attempt), deliveryTime));
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                        DeliveryStatusColors.getStatusBadgeColor(waypointInfoView.getContext(), DeliveryStatus.FAILED),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        },
        VISIT_LATER {
            // Uses the last_delivery_attempt text and the VISIT_LATER status color.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, final DateTime deliveryDateTime) {
                String deliveryTime = RouteUtils.formatTime(deliveryDateTime);

                waypointInfoView.lastAttemptInfoView.setText(String.format(waypointInfoView.getContext().getString(R.string.last_delivery_attempt), deliveryTime));
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                        DeliveryStatusColors.getStatusBadgeColor(waypointInfoView.getContext(), DeliveryStatus.VISIT_LATER),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        },
        REATTEMPT {
            // Places the formatted time from deliveryDateTime into the reattempt_authorized_at
            // string and tints the badge with the AUTHORIZE_REATTEMPT status color.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, final DateTime deliveryDateTime) {
                String deliveryTime = RouteUtils.formatTime(deliveryDateTime);

                waypointInfoView.lastAttemptInfoView.setText(String.format(waypointInfoView.getContext().getString(R.string.reattempt_authorized_at), deliveryTime));
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                        DeliveryStatusColors.getStatusBadgeColor(waypointInfoView.getContext(), DeliveryStatus.AUTHORIZE_REATTEMPT),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        },
        UNVISITED {
            // Ignores deliveryDateTime. Shows the first_delivery_attempt text on a badge tinted
            // with the marker50 color resource rather than a status color.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, DateTime deliveryDateTime) {
                waypointInfoView.lastAttemptInfoView.setText(waypointInfoView.getContext().getString(R.string.first_delivery_attempt));
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                        ContextCompat.getColor(waypointInfoView.getContext(), R.color.marker50),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        },
        WAREHOUSE {
            // Hides the badge with GONE, which removes it from the layout, and ignores
            // deliveryDateTime.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, DateTime deliveryDateTime) {
                waypointInfoView.lastAttemptInfoView.setVisibility(GONE);
            }
        },
        HISTORY {
            // Ignores deliveryDateTime and shows the see_completed text, tinted with the
            // AUTHORIZE_REATTEMPT color that REATTEMPT also uses.
            public void showWaypointInfo(WaypointInfoView waypointInfoView, DateTime deliveryDateTime) {
                waypointInfoView.lastAttemptInfoView.setText(waypointInfoView.getContext().getString(R.string.see_completed));
                waypointInfoView.lastAttemptInfoView.setBackground(ContextCompat.getDrawable(waypointInfoView.getContext(), R.drawable.rounded_bg_no_stroke));
                waypointInfoView.lastAttemptInfoView.getBackground().setColorFilter(
                    DeliveryStatusColors.getStatusBadgeColor(waypointInfoView.getContext(), DeliveryStatus.AUTHORIZE_REATTEMPT),
                    PorterDuff.Mode.SRC_ATOP
                );
            }
        };

        /**
         * Every constant implements this method, and each one changes only lastAttemptInfoView.
         */
        public abstract void showWaypointInfo(WaypointInfoView waypointInfoView, DateTime deliveryDateTime);
    }

    private final TextView nameView;
    private final TextView customerIdView;
    private final TextView addressView;
    private final NavigationButton navigationButton;
    private final IconTextView waypointInfoButton;
    private final TextView lastAttemptInfoView;
    private final IconTextView timeWindowButton;
    private final IconTextView selectAllButton;
    private final TextView waitTimeView;
    private final TextView serviceTimeView;


    /**
     * All child views are looked up once, after inflating waypint_info_layout. Each id must exist
     * in that layout, because findViewById otherwise returns null and the matching setters would
     * throw.
     */
    public WaypointInfoView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.waypint_info_layout, this);

        nameView = findViewById(R.id.name);
        customerIdView = findViewById(R.id.customer_id);
        addressView = findViewById(R.id.address);
        lastAttemptInfoView = findViewById(R.id.last_attempt_info);
        navigationButton = findViewById(R.id.navigate_button);
        waypointInfoButton = findViewById(R.id.stop_detail_button);
        timeWindowButton = findViewById(R.id.time_window_button);
        selectAllButton = findViewById(R.id.select_all_button);
        serviceTimeView = findViewById(R.id.service_time);
        waitTimeView = findViewById(R.id.wait_time);
    }

    public void setAddressText(String addressText) {
        addressView.setText(addressText);
    }

    public void setCustomerIdText(String customerIdText) {
        customerIdView.setText(customerIdText);
    }

    /**
     * Makes the badge itself clickable; its text and color come from showWaypointInfo.
     */
    public void setLastAttemptInfoClickListener(OnClickListener clickListener) {
        lastAttemptInfoView.setOnClickListener(clickListener);
    }

    public void setNameText(String nameText) {
        nameView.setText(nameText);
    }

    public void setNavigationClickListener(OnClickListener clickListener) {
        navigationButton.setOnClickListener(clickListener);
    }

    public void setNavigationVisibile(boolean visible) {
        navigationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelectAllClickListener(OnClickListener clickListener) {
        selectAllButton.setOnClickListener(clickListener);
    }

    public void setSelectAllVisible(boolean visible) {
        selectAllButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Example: a non-null value such as 300 seconds is rendered by RouteUtils.formatDurationAbbrev
     * and placed into scheduled_stop_fmt. VISIBLE is set again because an earlier null may have
     * hidden the view.
     */
    public void setServiceTime(@Nullable Long serviceTime) {
        if (serviceTime == null) {
            serviceTimeView.setVisibility(GONE);
        } else {
            String stopText = getContext().getString(R.string.scheduled_stop_fmt);
            String formattedStopTime = String.format(stopText, RouteUtils.formatDurationAbbrev(getContext(), serviceTime));

            serviceTimeView.setText(formattedStopTime);
            serviceTimeView.setVisibility(VISIBLE);
        }
    }

    public void setTimeWindowButtonVisible(boolean visible) {
        timeWindowButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTimeWindowClickListener(OnClickListener clickListener) {
        timeWindowButton.setOnClickListener(clickListener);
    }

    /**
     * The view appears only when WaypointUtils.exceedsTwentyMinutes accepts the value, which is
     * passed to it unchanged, including null. Otherwise the view is hidden, so setting a shorter
     * wait on a reused view clears the old text from sight.
     */
    public void setWaitTime(@Nullable final Long waitTime) {
        if (WaypointUtils.exceedsTwentyMinutes(waitTime)) {
            waitTimeView.setText(RouteUtils.formatWaitTime(getContext(), waitTime));
            waitTimeView.setVisibility(VISIBLE);
        } else {
            waitTimeView.setVisibility(GONE);
        }
    }

    /**
     * Fills only the waypoint fields; the badge and the visibility of navigation, select-all and
     * stop-detail stay as they were. getTimeWindows() must return a list, and an empty list hides
     * the time window button.
     */
    public void setWaypointData(final OptimizedWaypoint waypoint) {
        setNameText(waypoint.getName());
        setCustomerIdText(waypoint.getCustomerId());
        setAddressText(waypoint.getAddress());
        setServiceTime(waypoint.getServiceTimeInSeconds());
        setWaitTime(waypoint.getWaitingTimeInSeconds());
        setTimeWindowButtonVisible(!waypoint.getTimeWindows().isEmpty());
    }

    public void setWaypointInfoButtonVisible(boolean visible) {
        waypointInfoButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWaypointInfoClickListener(OnClickListener clickListener) {
        waypointInfoButton.setOnClickListener(clickListener);
    }

    /**
     * Delegates to the chosen constant, so the badge content depends only on deliveryState and,
     * for the states that show a time, on deliveryDateTime.
     */
    public void showWaypointInfo(DeliveryState deliveryState, DateTime deliveryDateTime) {
        deliveryState.showWaypointInfo(this, deliveryDateTime);
    }
}
