package io.foxtrot.foxtrot.di2;

import dagger.android.a_2;

import io.foxtrot.foxtrot.invoice.CompletedInvoicesActivity;

public abstract class CompletedInvoicesActivitySubcomponentBuilder
    extends a_2.a_3<CompletedInvoicesActivity> {
}
