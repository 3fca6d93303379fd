/*
 * Base for KPI cards. The constructor inflates the shared kpi_card layout and fills the title and
 * info text from subclass hooks. Subclasses put their own content into the visual container, then
 * call applyPassState once results arrive, which sets the pass or fail label and recolours the
 * text area and visual container.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.FoxColor;

public abstract class BaseKPICard extends FrameLayout {

  protected final TextView didPassView;

  private final TextView titleView;
  private final TextView infoView;
  private final View visualView;

  public BaseKPICard(Context context, @Nullable AttributeSet attrs) {
    // Delegates to the three-argument constructor with no default style attribute.
    this(context, attrs, 0);
  }

  /**
   * Only this method sets the pass label and colours, so a card shows nothing in them until a
   * subclass calls it.
   */
  protected void applyPassState(boolean didPass) {
    int didPassTextRes = didPass ? R.string.passed : R.string.failed;
    didPassView.setText(getContext().getString(didPassTextRes));
    FoxColor goalColor = didPass ? FoxColor.GOAL_PASSED : FoxColor.GOAL_FAILED;
    findViewById(R.id.text_area).setBackgroundColor(goalColor.getResolved(getContext()));
    int bgColor = didPass ? FoxColor.PASSED_BG.getResolved(getContext()) : FoxColor.FAILED_BG.getResolved(getContext());
    visualView.setBackgroundColor(bgColor);
  }

  protected abstract CharSequence getKPIInfo();

  protected abstract CharSequence getKPITitle();

  public BaseKPICard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.kpi_card, this);
    titleView = findViewById(R.id.kpi_title);
    didPassView = findViewById(R.id.kpi_did_pass);
    infoView = findViewById(R.id.kpi_info);
    visualView = findViewById(R.id.visual);

    // These hooks run during construction, before subclass fields are assigned, so overrides may
    // use only the context.
    titleView.setText(getKPITitle());
    infoView.setText(getKPIInfo());
  }

}
