package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.bririzo.client.models.NewsAtomEntry;

/**
 * Search results, one page after another: rows with time and title as in the news list, and a
 * progress row while more pages can be loaded.
 */
public class SearchAdapter extends EndlessBaseAdapter<NewsAtomEntry> {

    public SearchAdapter(Context context, ArrayList<NewsAtomEntry> items) {
        super(context, items);
    }

    @Override
    protected View generateCustomView(int position, View convertView, ViewGroup parent) {
        return NewsAdapter.getNewsRow(mContext, mInflater, getItem(position), convertView, parent);
    }
}
