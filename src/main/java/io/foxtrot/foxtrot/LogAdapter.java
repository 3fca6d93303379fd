/*
 * Shows log entries in a RecyclerView, one row per entry with its local time, its text and a
 * background color chosen by verbosity level. onCreateViewHolder inflates a row and caches its
 * views in a LogViewHolder, and onBindViewHolder fills that holder from the entry at the given
 * position.
 */
package io.foxtrot.foxtrot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.android.sdk.logger.models.LogEntry;

import java.util.List;

import org.joda.time.DateTimeZone;

public class LogAdapter extends RecyclerView.Adapter{
    
    /**
     * Held by reference, not copied, so getItemCount reads the caller's list as it currently is.
     */
    private List<LogEntry> entries;

    public LogAdapter(List<LogEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a LogViewHolder.
        LogViewHolder h = (LogViewHolder) holder;
        LogEntry entry = entries.get(position);

        h.entry = entry;
        // The timestamp is shifted to the device's default zone and shown as 24-hour time only, so
        // entries from different days look alike.
        h.timestampView.setText(entry.getTimestamp().toDateTime(DateTimeZone.getDefault()).toString("HH:mm:ss"));
        h.logView.setText(String.valueOf(entry.getLog()));

        // Every branch assigns a color so a recycled row never keeps the previous entry's
        // background: ERROR is opaque red, WARN opaque yellow, and INFO, VERBOSE and any other
        // level opaque white.
        int color;
        switch (entry.getVerbosityLevel()) {
            case ERROR:
                color = 0xffff0000;
                break;
            case WARN:
                color = 0xffffff00;
                break;
            case INFO:
            case VERBOSE:
            default:
                color = 0xffffffff;
                break;
        }
        h.container.setBackgroundColor(color);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_log_entry, parent, false);
        return new LogViewHolder(v);
    }

    class LogViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView timestampView;
        final TextView logView;
        LogEntry entry;

        LogViewHolder(View view) {
            super(view);

            container = view;
            timestampView = (TextView) view.findViewById(R.id.log_timestamp);
            logView = (TextView) view.findViewById(R.id.log_log);
        }
    }
    
}
