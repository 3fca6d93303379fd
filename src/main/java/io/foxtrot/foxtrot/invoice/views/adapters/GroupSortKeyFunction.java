package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.d_2;

public final class GroupSortKeyFunction implements d_2 {
  public static final GroupSortKeyFunction INSTANCE = new GroupSortKeyFunction();

  private GroupSortKeyFunction() {}

  @Override public Object apply(Object t) {
    GroupedSkuAdapter.GroupedSkuRow row = (GroupedSkuAdapter.GroupedSkuRow) t;
    return row.getWaypointId().toLowerCase() + row.getSku().toLowerCase();
  }
}
