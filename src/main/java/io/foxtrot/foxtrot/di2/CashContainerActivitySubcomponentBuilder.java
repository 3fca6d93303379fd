/*
 * Abstract Dagger Android injector builder for CashContainerActivity; it adds no members.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.accounting.CashContainerActivity;

public abstract class CashContainerActivitySubcomponentBuilder
    extends AndroidInjector.Builder<CashContainerActivity> {
}
