/*
 * Base RecyclerView adapter whose items live in an AsyncListDiffer. Subclasses supply the item
 * callback and callers pass whole new lists to submitList. The differ computes the changes off the
 * main thread and sends them to this adapter through AdapterListUpdateCallback.
 */
package io.foxtrot.foxtrot.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class DiffAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
  private final AsyncListDiffer<T> differ;

  protected DiffAdapter(@NonNull DiffUtil.ItemCallback<T> callback) {
    this.differ = new AsyncListDiffer<>(
        new AdapterListUpdateCallback(this),
        new AsyncDifferConfig.Builder<>(callback).build());
  }

  protected ImmutableList<T> getCurrentItems() {
    // Returns a snapshot rather than the differ's live list; ImmutableList.copyOf throws on null
    // elements, so a submitted list holding null fails here.
    return ImmutableList.copyOf(differ.getCurrentList());
  }

  @Override
  public int getItemCount() {
    return differ.getCurrentList().size();
  }

  public void submitList(List<T> items) {
    this.differ.submitList(items);
  }
}
