package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.init.LoginActivity;

/** Builder for {@link LoginActivity} subcomponent. */
public abstract class LoginActivityBuilder extends AndroidInjector.Builder<LoginActivity> {}
