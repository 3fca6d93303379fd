/*
 * Sort key for GroupedSkuRow: the row's waypoint id and sku, each lower-cased and joined without a
 * separator, so ordering ignores case; "B" and "x1" give "bx1".
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class GroupSortKeyFunction implements Function {
  public static final GroupSortKeyFunction INSTANCE = new GroupSortKeyFunction();

  private GroupSortKeyFunction() {}

  @Override public Object apply(Object t) {
    GroupedSkuAdapter.GroupedSkuRow row = (GroupedSkuAdapter.GroupedSkuRow) t;
    return row.getWaypointId().toLowerCase() + row.getSku().toLowerCase();
  }
}
