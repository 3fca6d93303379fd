package io.foxtrot.foxtrot.di2;

import dagger.android.a_2;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivity;

public abstract class DeliveryListActivitySubcomponentBuilder
    extends a_2.a_3<DeliveryListActivity> {
}
