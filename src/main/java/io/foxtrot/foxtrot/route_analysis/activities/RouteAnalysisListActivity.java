/*
 * Screen that lists route analyses. onCreate sets up the toolbar, the empty-state view and the
 * recycler adapter. Every onResume posts a RefreshAnalysesTask to the handler, and that task later
 * calls showAnalyses on the UI thread. The handler and repository must be assigned before the
 * first onResume, because onResume uses them.
 */
package io.foxtrot.foxtrot.route_analysis.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.AndroidInjection;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;
import io.foxtrot.foxtrot.route_analysis.views.RouteAnalysisAdapter;

import java.util.Map;

public class RouteAnalysisListActivity extends GuardedActivity {
    private RouteAnalysisAdapter adapter;
    private View emptyView;

    /**
     * These fields are package-private so RouteAnalysisListInjector can set them. Both stay null
     * until it does.
     */
    Handler handler;
    RouteAnalysisCache repository;

    /**
     * With an empty map, the adapter keeps whatever list it held before, and only the empty view
     * is shown.
     */
    public void showAnalyses(Map analyses) {
        if (analyses.size() > 0) {
            adapter.setAnalyses(analyses.values());
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as Dagger's Android support expects for
        // activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_analysis_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = findViewById(R.id.no_analyses_available);
        RecyclerView recyclerView = findViewById(R.id.route_analysis_recycler);
        adapter = new RouteAnalysisAdapter(new RouteAnalysisListListener(this));
        recyclerView.setAdapter(adapter);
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
        handler.post(new RefreshAnalysesTask(this));
    }
}
