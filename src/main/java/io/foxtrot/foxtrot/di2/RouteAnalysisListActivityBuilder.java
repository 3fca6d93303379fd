package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.route_analysis.activities.RouteAnalysisListActivity;

/**
 * Builder for {@link RouteAnalysisListActivity} subcomponent.
 */
public abstract class RouteAnalysisListActivityBuilder extends AndroidInjector.Builder<RouteAnalysisListActivity> {}
