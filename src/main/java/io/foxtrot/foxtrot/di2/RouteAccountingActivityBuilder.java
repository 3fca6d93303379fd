/*
 * Builder of the `RouteAccountingActivity` injector subcomponent, through
 * `AndroidInjector.Builder`.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.accounting.RouteAccountingActivity;

public abstract class RouteAccountingActivityBuilder extends AndroidInjector.Builder<RouteAccountingActivity> {}
