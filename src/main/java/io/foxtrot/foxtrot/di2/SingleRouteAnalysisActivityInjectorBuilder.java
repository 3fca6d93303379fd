package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.route_analysis.activities.SingleRouteAnalysisActivity;

/** Builder for {@link SingleRouteAnalysisActivity} subcomponent. */
public abstract class SingleRouteAnalysisActivityInjectorBuilder extends AndroidInjector.Builder<SingleRouteAnalysisActivity> {}
