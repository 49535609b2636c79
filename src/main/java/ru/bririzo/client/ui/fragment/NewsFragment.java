/*
 * Shows the news for one category: a paged strip of featured entries with a dot indicator above a
 * vertical list of the latest entries. Every resume, the refresh menu item and the retry button
 * call loadData, which shows progress and runs a FetchNewsRequest for the category stored in the
 * arguments. FetchNewsRequestListener then either fills both views through updateUI and shows the
 * content, or shows an error. Tapping a list row or the current pager page posts an
 * OpenArticleEvent with that entry on the shared bus.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.request.FetchNewsRequest;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.adapters.MaterialOfDayAdapter;
import ru.bririzo.client.ui.widget.JewishViewPager;

public class NewsFragment extends BaseProgressFragment implements View.OnClickListener, JewishViewPager.OnItemClickListener {
    private static final String ARG_NEWS_CATEGORY = "ARG_NEWS_CATEGORY";
    @InjectView(R.id.material_of_day_indicator)
    CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.material_of_day_pager)
    JewishViewPager mMaterialOfDayPager;
    @InjectView(R.id.latest_materials)
    LinearLayout mLatestMaterialsLayout;

    /**
     * Null until the first successful load. onClick() reads it to map the pager's current page to
     * an entry.
     */
    private MaterialOfDayAdapter mMaterialOfDayAdapter;

    /**
     * The category is stored by its enum name. For example,
     * newInstance(NewsCategory.LatestMaterials) puts the string "LatestMaterials" in the
     * arguments, and getNewsCategory later hands that string to the request.
     */
    public static Fragment newInstance(NewsCategory newsCategory) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_CATEGORY, newsCategory.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_main_news);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the listener is set, because mMaterialOfDayPager is null until
        // inject runs.
        ButterKnife.inject(this, view);
        mMaterialOfDayPager.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the screen fetches the feed again.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment keeps no reference to the destroyed
        // hierarchy.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadData();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onGoOfflineClick() {
        // Going offline only leaves the error state and shows whatever the content views hold.
        showContent();
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    private String getNewsCategory() {
        return getArguments().getString(ARG_NEWS_CATEGORY);
    }

    private void loadData() {
        showProgress();
        FetchNewsRequest request = new FetchNewsRequest(getNewsCategory());
        getSpiceManager().execute(request, new FetchNewsRequestListener());
    }

    private void updateUI(NewsAtomFeed newsAtomFeed) {
        ArrayList<NewsAtomEntry> latestMaterials = newsAtomFeed.getNewsAtomEntriesByCategory(NewsCategory.LatestMaterials);
        fillLatestNewsLayout(latestMaterials);
        mMaterialOfDayPager.requestLayout();
        // Featured entries come from MaterialOfDay. When that list is empty they come from
        // MaterialOfTheDay instead, and if both are empty the pager gets an empty adapter.
        ArrayList<NewsAtomEntry> materialOfDay = newsAtomFeed.getNewsAtomEntriesByCategory(NewsCategory.MaterialOfDay);
        if (materialOfDay.isEmpty()) {
            materialOfDay = newsAtomFeed.getNewsAtomEntriesByCategory(NewsCategory.MaterialOfTheDay);
        }
        // A new adapter is built on every load, and the indicator is attached again so its dots
        // follow the new page count.
        mMaterialOfDayAdapter = new MaterialOfDayAdapter(getActivity(), materialOfDay);
        mMaterialOfDayPager.setAdapter(mMaterialOfDayAdapter);
        mCirclePageIndicator.setViewPager(mMaterialOfDayPager);
    }

    @Override
    public void onClick(View view) {
        // The row's tag was set to its entry in fillLatestNewsLayout.
        final NewsAtomEntry entry = (NewsAtomEntry) view.getTag();
        openArticleActivity(entry);
    }

    @Override
    public void onClick() {
        // The pager's visible page index is used as the adapter position; for example, page 2
        // gives getItem(2).
        final NewsAtomEntry entry = mMaterialOfDayAdapter.getItem(mMaterialOfDayPager.getCurrentItem());
        openArticleActivity(entry);
    }

    private void openArticleActivity(NewsAtomEntry entry) {
        // A null entry posts nothing.
        if (entry != null) {
            BusProvider.getInstance().post(new OpenArticleEvent(entry));
        }
    }

    private void fillLatestNewsLayout(ArrayList<NewsAtomEntry> entries) {
        // Cleared first because every load adds all rows again; without this, each refresh would
        // duplicate the list.
        mLatestMaterialsLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (NewsAtomEntry entry : entries) {
            // Inflated against the layout so it gets that layout's params, but not attached yet;
            // addView attaches it once it is filled.
            View parent = inflater.inflate(R.layout.list_item_main_news, mLatestMaterialsLayout, false);
            parent.setTag(entry);
            parent.setOnClickListener(this);
            TextView title = (TextView) parent.findViewById(R.id.title);
            title.setText(entry.title);
            TextView text = (TextView) parent.findViewById(R.id.text);
            text.setText(entry.summary);
            ImageView image = (ImageView) parent.findViewById(R.id.image);
            // The shared ImageLoader loads the image asynchronously into this row's ImageView.
            ImageLoader.getInstance().displayImage(entry.imageSource, image);
            mLatestMaterialsLayout.addView(parent);
        }
    }

    private final class FetchNewsRequestListener implements RequestListener<NewsAtomFeed> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only network, no-network and cancelled failures show their message as a toast. Every
            // failure, these included, ends in the error state.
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
            updateUI(newsAtomFeed);
            // Content is shown only after both views have been filled.
            showContent();
        }
    }

}
