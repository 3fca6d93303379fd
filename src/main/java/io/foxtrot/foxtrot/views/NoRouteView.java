/*
 * Shows the no_route_layout screen and exposes its pull-to-refresh control, so a caller can react
 * to a pull and then end the spinner.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.foxtrot.foxtrot.R;

public class NoRouteView extends RelativeLayout {
  private final SwipeRefreshLayout refreshLayout;

  public NoRouteView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Inflates straight into this layout; the layout must contain no_route_refresh_layout, or the
    // field below is null.
    RelativeLayout.inflate(context, R.layout.no_route_layout, this);
    this.refreshLayout = findViewById(R.id.no_route_refresh_layout);
  }

  /**
   * Callers invoke this when their refresh work completes, because the spinner stays visible until
   * it is cleared.
   */
  public void stopRefreshing() {
    this.refreshLayout.setRefreshing(false);
  }

  public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
    this.refreshLayout.setOnRefreshListener(listener);
  }
}
