/*
 * Base for KPI cards that display a single percentage. A circular progress drawable and a numeric
 * label are inflated into the visual container. showPercentageGoal updates both and then applies
 * the shared pass or fail styling.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.route_analysis.views.CircleProgressDrawable;

public abstract class PercentageKPICard extends BaseKPICard {
  private final CircleProgressDrawable progress;
  private final TextView percentageView;

  public PercentageKPICard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Created after the base constructor, so it is not yet available while the title and info
    // hooks run.
    progress = new CircleProgressDrawable(context);

    final ViewGroup visual = findViewById(R.id.visual);
    inflate(context, R.layout.percentage_card_visual_layout, visual);

    ImageView imageView = visual.findViewById(R.id.visual_imageview);
    imageView.setImageDrawable(progress);

    percentageView = visual.findViewById(R.id.percentage_value);
  }

  /**
   * An absent value shows a dash and an empty ring but still applies the pass state. The ring
   * receives didPass so it can style the progress accordingly.
   */
  protected void showPercentageGoal(Optional<Double> percentage, boolean didPass) {
    if (percentage.isPresent()) {
      double percentageDouble = percentage.get();
      percentageView.setText(AppBootstrap.formatPercentage(percentageDouble));
      progress.setProgress(percentageDouble, didPass);
    } else {
      percentageView.setText("-");
      progress.setProgress(0, didPass);
    }
    applyPassState(didPass);
  }
}
