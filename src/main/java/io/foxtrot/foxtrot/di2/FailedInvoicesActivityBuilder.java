package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.invoice.FailedInvoicesActivity;

/**
 * Builder for {@link FailedInvoicesActivity} subcomponent.
 */
public abstract class FailedInvoicesActivityBuilder extends AndroidInjector.Builder<FailedInvoicesActivity> {}
