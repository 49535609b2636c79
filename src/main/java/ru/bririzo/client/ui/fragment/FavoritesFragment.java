/*
 * Lists favourite articles read from the database helper in a ListView. The list is rebuilt in
 * onResume, when the fragment is shown again and after a deletion. A tap posts an OpenArticleEvent
 * on the bus, and a long tap asks for confirmation before deleting the entry. mListView exists
 * only from onViewCreated to onDestroyView, and loadData does nothing outside that span. mAdapter
 * is replaced on each load, and both click handlers read rows from it.
 */
package ru.bririzo.client.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.adapters.NewsAdapter;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * Избранные статьи: a tap opens the article, a long tap offers to remove it from favourites.
 */
@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class FavoritesFragment extends JewishBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView mListView;
    private NewsAdapter mAdapter;

    /**
     * Needs no arguments: everything shown comes from the database.
     */
    public static Fragment newInstance() {
        return new FavoritesFragment();
    }

    /**
     * The title is set before super.onCreate(), whose initActionBar() shows it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_favorite);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = ButterKnife.findById(view, R.id.list);
        // The empty view shows instead of the list while the adapter has no rows, that is, when
        // there are no favourites.
        mListView.setEmptyView(ButterKnife.findById(view, android.R.id.empty));
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is reloaded on each resume, so favourites added or removed on other screens
        // show up.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This is set to null so that loadData, which the dialog's button may still call after the
        // view is gone, does nothing.
        mListView = null;
    }

    /**
     * An opened article hides this fragment without pausing it, so the list is read again when it
     * shows after Back: the article may have been added or removed meanwhile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Restores this fragment's action bar setup, as on creation, before the list is
            // refreshed.
            initActionBar();
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The article at the tapped row goes out on the bus, and opening it is left to the bus's
        // subscribers.
        BusProvider.getInstance().post(new OpenArticleEvent(mAdapter.getItem(position)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so that the dialog's listener can reach the entry after this method has
        // returned.
        final NewsAtomEntry entry = mAdapter.getItem(position);
        new AlertDialog.Builder(getActivity())
                .setTitle(entry.title)
                .setMessage(R.string.favorites_delete_question)
                .setPositiveButton(R.string.favorites_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the entry, then rebuilds the list from the database so that the
                        // row disappears.
                        getDbHelper().deleteFavoriteNewsById(entry);
                        loadData();
                    }
                })
                .setNegativeButton(R.string.favorites_cancel, null)
                .show();
        // Returning true consumes the long tap, so onItemClick does not fire as well.
        return true;
    }

    /**
     * Reads the favourites from the database into a new adapter.
     */
    private void loadData() {
        // There is no list view before onViewCreated or after onDestroyView.
        if (mListView != null) {
            // A new adapter is made on each load. mAdapter must be replaced with it, because the
            // click handlers look positions up there.
            mAdapter = new NewsAdapter(getActivity(), getDbHelper().selectFavoritesNews());
            mListView.setAdapter(mAdapter);
        }
    }
}
