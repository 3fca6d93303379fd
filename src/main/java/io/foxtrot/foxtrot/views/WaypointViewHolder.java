/*
 * Base RecyclerView row holder for a waypoint. It looks up the row's subviews by id once, and
 * subclasses fill them. Helpers set the name, the second line, the text colors and the click
 * listeners on the row and on the directions button.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.NavigationButton;

public abstract class WaypointViewHolder extends RecyclerView.ViewHolder {
  protected final View rootView;
  protected final OutlinedLabel waypointNumber;
  protected final TextView nameView;
  protected final TextView secondLineView;
  protected final NavigationButton directionsButton;
  protected final TextView etaView;
  protected final TextView waitView;
  protected final View waitGroup;

  /**
   * Every id looked up here must exist in the row layout passed in; a missing one leaves its field
   * null.
   */
  public WaypointViewHolder(View itemView) {
    super(itemView);

    this.rootView = itemView;
    this.waypointNumber = itemView.findViewById(R.id.waypoint_number);
    this.nameView = itemView.findViewById(R.id.waypoint_name);
    this.secondLineView = itemView.findViewById(R.id.waypoint_second_line);
    this.directionsButton = itemView.findViewById(R.id.directions_button);
    this.etaView = itemView.findViewById(R.id.eta_text);
    this.waitView = itemView.findViewById(R.id.wait_text);
    this.waitGroup = itemView.findViewById(R.id.wait_group);
  }

  public View getView() {
    return rootView;
  }

  /**
   * Taken from the row view, so it is the context the row was inflated with.
   */
  protected Context getContext() {
    return rootView.getContext();
  }

  protected void setName(String name) {
    this.nameView.setText(name);
  }

  /**
   * Passing null removes the current listener.
   */
  public void setDirectionsClickListener(@Nullable View.OnClickListener listener) {
    this.directionsButton.setOnClickListener(listener);
  }

  public void setItemClickListener(@Nullable View.OnClickListener listener) {
    this.rootView.setOnClickListener(listener);
  }

  protected void setSecondLine(String line) {
    this.secondLineView.setText(line);
  }

  /**
   * Converts the color resource to a color value once per line and applies the same color to both
   * lines.
   */
  protected void setTextColor(@ColorRes int colorId) {
    this.nameView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), colorId));
    this.secondLineView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), colorId));
  }

  @Override
  public String toString() {
    // Adds the visible name and second line to the default holder description, which helps when
    // rows are logged.
    return super.toString() + " '" + nameView.getText() + " " + secondLineView.getText() + "'";
  }
}
