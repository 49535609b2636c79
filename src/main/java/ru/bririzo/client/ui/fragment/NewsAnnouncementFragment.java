/*
 * Shows a newest-first list of news entries, fetched as one Atom feed through the SpiceManager
 * inside the progress, content and error states that BaseProgressFragment provides. onStart
 * fetches only when mNewsAtomFeed is still null; otherwise it rebinds the cached list. The refresh
 * menu item and the retry button also fetch. A successful fetch keeps the entries of the News and
 * MaterialOfDay categories, sorts them by date and shows them. Tapping an entry posts an
 * OpenArticleEvent on the shared bus.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.request.FetchNewsRequest;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.adapters.NewsAdapter;

public class NewsAnnouncementFragment extends BaseProgressFragment {
    @InjectView(R.id.list)
    ListView mListView;

    /**
     * Null until the first successful fetch; onDestroyView does not clear it, so a recreated view
     * reuses it without a request.
     */
    protected ArrayList<NewsAtomEntry> mNewsAtomFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_news);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNewsAtomFeed == null) {
            loadData();
        } else {
            updateUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh action, which onOptionsItemSelected maps to loadData.
        inflater.inflate(R.menu.refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadData();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onGoOfflineClick() {
        // Shows the content state with whatever list is already bound, without fetching.
        showContent();
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        // Positions match mNewsAtomFeed because updateUI builds the adapter on that same sorted
        // list.
        NewsAtomEntry article = mNewsAtomFeed.get(position);
        openArticleActivity(article);
    }

    private void loadData() {
        // The progress state stays up until one of the listener callbacks switches to content or
        // to the error state.
        showProgress();

        // The feed is requested by the constant's name, MainNewsAnnouncement; getNewsCategory
        // decides which entries from it are kept.
        FetchNewsRequest request = new FetchNewsRequest(getNewsListItem().name());
        getSpiceManager().execute(request, new FetchNewsRequestListener());
    }

    private void updateUI() {
        mListView.setAdapter(new NewsAdapter(getActivity(), mNewsAtomFeed));
    }

    private void openArticleActivity(NewsAtomEntry article) {
        if (article != null) {
            BusProvider.getInstance().post(new OpenArticleEvent(article));
        }
    }

    private NewsCategory[] getNewsCategory() {
        return new NewsCategory[]{NewsCategory.News, NewsCategory.MaterialOfDay};
    }

    private NewsCategory getNewsListItem() {
        return NewsCategory.MainNewsAnnouncement;
    }

    public static class DateComparator implements Comparator<NewsAtomEntry> {
        @Override
        public int compare(NewsAtomEntry lhs, NewsAtomEntry rhs) {
            // Comparing rhs against lhs reverses the natural date order, so the latest publication
            // sorts first.
            return rhs.publicationDate.compareTo(lhs.publicationDate);
        }
    }

    private final class FetchNewsRequestListener implements RequestListener<NewsAtomFeed> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Network, no-network and cancellation failures show their message first; every
            // failure then ends in the error state.
            if (spiceException instanceof NetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof NoNetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof RequestCancelledException) {
                showToast(spiceException.getMessage());
            }
            showError();
        }

        @Override
        public void onRequestSuccess(NewsAtomFeed newsAtomFeed) {
            NewsCategory[] categories = getNewsCategory();
            // A new list replaces the old one, so a refresh does not duplicate entries.
            mNewsAtomFeed = new ArrayList<>();

            for (NewsCategory category : categories) {
                mNewsAtomFeed.addAll(newsAtomFeed.getNewsAtomEntriesByCategory(category));
            }

            // Sorting merges the entries of both categories into a single newest-first sequence.
            Collections.sort(mNewsAtomFeed, new DateComparator());
            updateUI();
            // Runs after the adapter is set, so the content state appears with the new list
            // already bound.
            showContent();
        }
    }

}
