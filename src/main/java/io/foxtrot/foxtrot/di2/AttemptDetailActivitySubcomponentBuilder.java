/*
 * Abstract Dagger Android injector builder for AttemptDetailActivity; it adds no members.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;

public abstract class AttemptDetailActivitySubcomponentBuilder
    extends AndroidInjector.Builder<AttemptDetailActivity> {
}
