package io.foxtrot.foxtrot.di2;

import dagger.android.a_2;

import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;

public abstract class AttemptDetailActivitySubcomponentBuilder
    extends a_2.a_3<AttemptDetailActivity> {
}
