/*
 * A BaseAdapter that reads count and items straight from the list it was given. Ids are positions,
 * and subclasses add only getView.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an {@link ArrayList}; subclasses only build the row views.
 */
public abstract class JewishBaseAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied, so changes made through getItems() or the
     * caller's list show after notifyDataSetChanged.
     */
    private final ArrayList<T> mItems;

    public JewishBaseAdapter(Context context, ArrayList<T> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    public ArrayList<T> getItems() {
        return mItems;
    }
}
