/*
 * Shows a scrolling list of log entries in a RecyclerView. The adapter is created once per
 * fragment with an empty list and attached to each newly inflated view.
 */
package io.foxtrot.foxtrot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** A simple {@link Fragment} subclass. */
public class LogsFragment extends Fragment {
    private LogAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same adapter is reused if the view
        // is rebuilt.
        this.adapter = new LogAdapter(Collections.emptyList());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_logs, container, false);

        RecyclerView logsRecyclerView = view.findViewById(R.id.logs_recycler_view);
        logsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        logsRecyclerView.setAdapter(adapter);
        return view;
    }
}
