/*
 * Shows a flat list of Event rows in which each event's eventType picks either a header layout or
 * an item layout. The root view of each layout is a TextViewHolo that shows the event name.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class CalendarEventsAdapter extends BaseAdapter {
    /**
     * Matches the two public types, which are the only values eventType should hold.
     */
    private static final int TYPE_COUNT = 2;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private final List<Event> mItems;
    private final LayoutInflater mInflater;

    public CalendarEventsAdapter(Context ctx, List<Event> items) {
        mItems = items;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Event getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The event's own eventType is used directly as the view type, so it must be TYPE_HEADER
        // or TYPE_ITEM. Any other value matches no case in getView, which then returns the
        // convertView passed in unchanged.
        return mItems.get(position).eventType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                convertView = generateHeader(position, convertView, parent);
                break;
            case TYPE_ITEM:
                convertView = generateItem(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View generateItem(int position, View convertView, ViewGroup parent) {
        // Reusing convertView works because recycling is per view type, so it already has this
        // layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_event_item, parent, false);
        }

        Event item = getItem(position);
        ((TextViewHolo) convertView).setText(item.eventName);
        return convertView;
    }

    private View generateHeader(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_event_header, parent, false);
        }

        Event item = getItem(position);
        ((TextViewHolo) convertView).setText(item.eventName);
        return convertView;
    }

    /**
     * A plain mutable holder. eventType should be one of the adapter's two TYPE constants.
     */
    public static class Event {
        public String eventName;
        public int eventType;

        public Event(String eventName, int eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }
    }
}
