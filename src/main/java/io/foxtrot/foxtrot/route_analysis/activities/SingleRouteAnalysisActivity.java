/*
 * Detail screen for one route analysis. onCreate reads the analysis from the intent extra
 * "ROUTE_ANALYSIS" and puts its route name in the toolbar title. onResume then looks up the meta
 * card and three KPI cards in the layout and gives each a value from the analysis. onCreate must
 * finish first, because onResume reads the field that onCreate sets.
 */
package io.foxtrot.foxtrot.route_analysis.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;

import dagger.android.AndroidInjection;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.route_analysis.views.cards.AnalyzedRouteMetaCard;
import io.foxtrot.foxtrot.route_analysis.views.cards.DriverClickScoreKPICard;
import io.foxtrot.foxtrot.route_analysis.views.cards.DriverTraceKPICard;
import io.foxtrot.foxtrot.route_analysis.views.cards.SequenceAdherenceKPICard;

public class SingleRouteAnalysisActivity extends GuardedActivity {
    private RouteAnalysis routeAnalysis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_route_analysis);
        // getSerializableExtra returns null when the extra is absent. The activity then stops at
        // once with a RuntimeException, rather than failing later when onResume dereferences the
        // field.
        routeAnalysis = (RouteAnalysis) getIntent().getSerializableExtra("ROUTE_ANALYSIS");
        if (routeAnalysis == null) {
            throw new RuntimeException("Route Analysis could not be parsed");
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(routeAnalysis.getRouteName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cards are refilled on every resume, so coming back to this screen applies the same
        // stored values again.
        AnalyzedRouteMetaCard metaCard = findViewById(R.id.analyses_meta);
        metaCard.setRoutePlannedStartTime(routeAnalysis.getRouteStartTime());
        SequenceAdherenceKPICard sequenceAdherenceKPICard = findViewById(R.id.sequence_adherence_card);
        sequenceAdherenceKPICard.setSequenceAdherenceGoal(routeAnalysis.getRouteGoalData().getSequenceAdherenceGoal());
        DriverClickScoreKPICard driverClickScoreKPICard = findViewById(R.id.driver_click_score_card);
        // The click-score card is given the route completeness goal from the goal data.
        driverClickScoreKPICard.setDriverClickScoreGoal(routeAnalysis.getRouteGoalData().getRouteCompletenessGoal());
        DriverTraceKPICard driverTraceKPICard = findViewById(R.id.driver_trace_card);
        driverTraceKPICard.setDriverTraceGoal(routeAnalysis.getRouteGoalData().getDeviceConnectedGoal());

    }
}
