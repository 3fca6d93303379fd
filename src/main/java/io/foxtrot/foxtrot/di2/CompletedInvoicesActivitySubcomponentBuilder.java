/*
 * Abstract Dagger Android injector builder for CompletedInvoicesActivity; it adds no members.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.invoice.CompletedInvoicesActivity;

public abstract class CompletedInvoicesActivitySubcomponentBuilder
    extends AndroidInjector.Builder<CompletedInvoicesActivity> {
}
