/*
 * Base list adapter that holds a list of items and a context, leaving view creation to subclasses.
 * Counts, items and ids come straight from the current list.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class ObjectListAdapter<T> extends BaseAdapter {
  private final Context context;
  private List<T> items;

  public ObjectListAdapter(@NonNull Context context) {
    // Starts with an empty list, so getCount is zero until setItems is called.
    this.items = Collections.emptyList();
    this.context = context;
  }

  @NonNull
  public Context getContext() {
    return this.context;
  }

  public List<T> getItems() {
    return this.items;
  }

  /**
   * Keeps the given list reference as is, so later changes to that list show up on the next
   * redraw.
   */
  public void setItems(List<T> items) {
    this.items = items;
    notifyDataSetInvalidated();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Nullable
  @Override
  public T getItem(int i) {
    return this.items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The id is the position, so ids are not stable when items are inserted or removed.
    return i;
  }
}
