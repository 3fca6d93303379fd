package io.foxtrot.foxtrot.di2;

import dagger.android.a_2;

import io.foxtrot.foxtrot.accounting.CashContainerActivity;

public abstract class CashContainerActivitySubcomponentBuilder
    extends a_2.a_3<CashContainerActivity> {
}
