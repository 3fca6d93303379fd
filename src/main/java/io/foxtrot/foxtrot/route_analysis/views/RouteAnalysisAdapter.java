/*
 * A RecyclerView adapter that lists route analyses as summary cards. setAnalyses sorts the given
 * collection newest first, stores it, and refreshes every row. Binding fills each card's header
 * and goals view, and wires the card's details button to open SingleRouteAnalysisActivity for that
 * analysis. The list starts empty and lives in an AtomicReference, so each bind reads a single
 * snapshot of it.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.deps.annimon.stream.Stream;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.route_analysis.activities.RouteAnalysisListListener;
import io.foxtrot.foxtrot.route_analysis.activities.SingleRouteAnalysisActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class RouteAnalysisAdapter extends RecyclerView.Adapter {

    private final AdapterHost host;
    private final AtomicReference<List<RouteAnalysis>> analyses = new AtomicReference<>(Collections.emptyList());

    public RouteAnalysisAdapter(AdapterHost host) {
        this.host = host;
    }

    /**
     * host must be a RouteAnalysisListListener with a non-null activity; otherwise the cast or
     * requireNonNull throws. The analysis travels as the ROUTE_ANALYSIS extra, so RouteAnalysis
     * must be storable in an Intent.
     */
    public void openAnalysis(final @NonNull RouteAnalysis routeAnalysis, final View clickedView) {
        Activity activity = ((RouteAnalysisListListener)this.host).activity;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, SingleRouteAnalysisActivity.class);
        intent.putExtra("ROUTE_ANALYSIS", routeAnalysis);
        activity.startActivity(intent);
    }

    /**
     * Replaces the whole list rather than merging into it, and notifyDataSetChanged redraws every
     * card. An empty collection leaves zero rows.
     */
    public void setAnalyses(Collection<RouteAnalysis> analyses) {
        this.analyses.set((List<RouteAnalysis>) Stream.of(analyses)
                .sortBy(NewestFirstKey.INSTANCE)
                .collect(RouteUtils.toImmutableListCollector()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.analyses.get().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SummaryViewHolder summaryHolder = (SummaryViewHolder) holder;

        final List<RouteAnalysis> analysesList = analyses.get();
        // Skips a position beyond the current snapshot, for example when a bind arrives after a
        // shorter list was set. Such a holder keeps whatever it showed before.
        if (analysesList.size() > position) {
            final RouteAnalysis routeAnalysis = analysesList.get(position);
            summaryHolder.header.setRouteAnalysis(routeAnalysis);
            summaryHolder.goalsView.setRouteAnalysis(routeAnalysis);

            // The lambda captures this row's analysis. Rebinding a recycled holder replaces the
            // listener, so the button opens the analysis that the card currently shows.
            summaryHolder.detailsButton.setOnClickListener(view -> {
                this.openAnalysis(routeAnalysis, view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        final View summaryCard = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_analysis_summary_card, parent, false);
        return new SummaryViewHolder(summaryCard);
    }

    /**
     * Holds the card's three child views, which are looked up once per card instead of on every
     * bind.
     */
    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        final RouteAnalysisHeader header;
        final Button detailsButton;
        final RouteGoalsView goalsView;

        SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.route_meta);
            detailsButton = itemView.findViewById(R.id.details_button);
            goalsView = itemView.findViewById(R.id.route_goals);
        }
    }

    /**
     * A marker type with no members; openAnalysis casts it to RouteAnalysisListListener to reach
     * an activity.
     */
    public interface AdapterHost {

    }

}
