/*
 * Binds SearchCityFragment's views to its fields and wires its click handlers. Four ids are looked
 * up in a fixed order: list, progress, search field and cancel. Each one is required, and the
 * first id that is missing stops binding with an IllegalStateException. The list's item click
 * forwards only the position to target.onItemClick, and the cancel view's click calls
 * target.cancel(). The cancel view is not kept in a field, so reset clears only the three stored
 * view fields.
 */
package ru.bririzo.client.ui.fragment.preferences;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generated view injector for {@link ru.bririzo.client.ui.fragment.preferences.SearchCityFragment}.
 */
public class SearchCityFragment$$ViewInjector {

    /**
     * Binds the fragment's views and their listeners.
     */
    public static void inject(final ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.preferences.SearchCityFragment target, Object source) {
        // One local is reused for each lookup, and each result is cast to its field's type only
        // after the null check.
        View view;

        view = finder.findOptionalView(source, ru.bririzo.client.R.id.list);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 
                ru.bririzo.client.R.id.list + "' for field 'mListView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mListView = (android.widget.ListView) view;
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(
            new android.widget.AdapterView.OnItemClickListener() {
                @Override public void onItemClick(
                    android.widget.AdapterView<?> p0,
                    android.view.View p1,
                    int p2,
                    long p3
                    ) {
                    // Of the four listener arguments only the position is passed on, to match the
                    // fragment's one-argument handler.
                    target.onItemClick(
                        p2
                    );
                }
            });
        view = finder.findOptionalView(source, ru.bririzo.client.R.id.progress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 
                ru.bririzo.client.R.id.progress + "' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mProgressBar = (android.widget.ProgressBar) view;
        view = finder.findOptionalView(source, ru.bririzo.client.R.id.search_city_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 
                ru.bririzo.client.R.id.search_city_name + "' for field 'mEdtSearchCityName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEdtSearchCityName = (ru.bririzo.client.ui.widget.holo.EditTextHolo) view;
        view = finder.findOptionalView(source, ru.bririzo.client.R.id.cancel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 
                ru.bririzo.client.R.id.cancel + "' for method 'cancel' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                    ) {
                    target.cancel(
                        );
                }
            });
    }

    /**
     * Called from the fragment's onDestroyView so that the fields no longer hold views of a
     * destroyed layout.
     */
    public static void reset(ru.bririzo.client.ui.fragment.preferences.SearchCityFragment target) {
        target.mListView = null;
        target.mProgressBar = null;
        target.mEdtSearchCityName = null;
    }
}
