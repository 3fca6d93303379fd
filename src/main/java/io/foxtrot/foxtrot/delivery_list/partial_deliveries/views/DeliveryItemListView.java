/*
 * List view for delivery checklist rows that only accepts a DeliveryChecklistAdapter and can grey
 * out or re-enable every visible row at once.
 */
package io.foxtrot.foxtrot.delivery_list.partial_deliveries.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.NoScrollListView;
import io.foxtrot.foxtrot.delivery_list.views.adapters.DeliveryChecklistAdapter;

public class DeliveryItemListView extends NoScrollListView {
  public DeliveryItemListView(final Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  /**
   * The generic overload throws, so adapters must go through the typed overload below; a call with
   * a DeliveryChecklistAdapter reference resolves to that overload at compile time.
   */
  @Deprecated
  @Override
  public void setAdapter(ListAdapter adapter) {
    throw new RuntimeException("DeliveryItemListView must use DeliveryListAdapter");
  }

  public void setAdapter(DeliveryChecklistAdapter adapter) {
    super.setAdapter(adapter);
  }

  /**
   * Walks only the child views currently laid out, not every adapter item. Each row must contain
   * the checkbox, product and quantity views looked up here. True restores black text; false uses
   * the disabled text colour.
   */
  public void setAllEnabled(boolean b) {
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);

      if (b) {
        v.setEnabled(true);
        v.findViewById(R.id.delivery_checkbox).setEnabled(true);
        int color = ContextCompat.getColor(getContext(), R.color.black);
        ((TextView)v.findViewById(R.id.delivery_product)).setTextColor(color);
        ((TextView)v.findViewById(R.id.delivery_quantity)).setTextColor(color);
      } else {
        v.setEnabled(false);
        v.findViewById(R.id.delivery_checkbox).setEnabled(false);

        int color = ContextCompat.getColor(getContext(), R.color.disabledText);
        ((TextView)v.findViewById(R.id.delivery_product)).setTextColor(color);
        ((TextView)v.findViewById(R.id.delivery_quantity)).setTextColor(color);
      }
    }
  }

}
