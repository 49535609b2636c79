/*
 * Runs a paged search over news entries and shows the results in a list whose adapter asks for
 * further pages through onMoreLoad. A search starts from a keyboard action or from retry:
 * cancelRequest first drops any running request, then requestSearch runs a new SearchRequest.
 * onMoreLoad advances the page on that same request object. SearchRequestListener builds a new
 * SearchAdapter for page 1 and appends later pages to it, while mLoading keeps at most one page
 * request running. Tapping a result posts an OpenArticleEvent on the shared bus.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.request.SearchRequest;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.adapters.EndlessBaseAdapter;
import ru.bririzo.client.ui.adapters.SearchAdapter;
import ru.bririzo.client.ui.widget.holo.EditTextHolo;
import ru.bririzo.client.utils.UiUtils;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class SearchFragment extends BaseProgressFragment implements TextView.OnEditorActionListener, EndlessBaseAdapter.OnMoreLoadListener {

    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.search_text)
    EditTextHolo mEdtSearchText;

    /**
     * Null until the first page arrives, which is why onItemClick checks it.
     */
    @Nullable
    private SearchAdapter mAdapter;
    /**
     * The request for the current search. onMoreLoad pages it further, and null means there is
     * nothing to page.
     */
    private SearchRequest mSearchRequest;
    /**
     * True while a page request is in flight, so onMoreLoad never starts a second one. It is
     * cleared on success, on failure and by cancelRequest.
     */
    private AtomicBoolean mLoading = new AtomicBoolean();

    public static Fragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = wrapViewWithContentLayout(R.layout.fragment_search);
        view.setBackgroundResource(R.color.white);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        mEdtSearchText.setOnEditorActionListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Applies the action bar setup again each time the fragment is shown.
            initActionBar();
        }
    }

    @Override
    public void onGoOfflineClick() {
        showContent();
    }

    @Override
    public void onRetryClick() {
        String query = mEdtSearchText.getText().toString();
        // Retry repeats the query still in the field. With an empty field, nothing happens.
        if (!TextUtils.isEmpty(query)) {
            cancelRequest();
            requestSearch(query);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        final boolean result;

        // Three triggers start a search: the search IME action, the done IME action, or an Enter
        // key-down event. Because && binds tighter than ||, the null check guards only the key
        // tests. An Enter key-up with any other action id returns false and is left to the view.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            String query = String.valueOf(view.getText());
            // Any running search is cancelled and its paging state cleared before the new one
            // starts.
            cancelRequest();
            requestSearch(query);

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        if (mAdapter != null) {
            NewsAtomEntry item = mAdapter.getItem(position);
            openArticleActivity(item);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        cancelRequest();
        // Clears the field and detaches the list's adapter.
        mEdtSearchText.setText(null);
        mListView.setAdapter(null);
    }

    private void openArticleActivity(NewsAtomEntry entry) {
        if (entry != null) {
            BusProvider.getInstance().post(new OpenArticleEvent(entry));
        }
    }

    private void requestSearch(String query) {
        showProgress();
        // Set before execute, so an onMoreLoad that arrives while the first page is loading does
        // nothing.
        mLoading.set(true);
        // The query is trimmed, so "  news " is sent as "news".
        mSearchRequest = new SearchRequest(query.trim());
        getSpiceManager().execute(mSearchRequest, new SearchRequestListener());
    }

    private void cancelRequest() {
        if (mSearchRequest != null) {
            getSpiceManager().cancel(mSearchRequest);
            // Setting it to null stops onMoreLoad from paging a cancelled search.
            mSearchRequest = null;
        }

        mLoading.set(false);
        // Hides any progress or error left by the cancelled request.
        showContent();
    }

    @Override
    public void onMoreLoad() {
        if (!mLoading.get() && mSearchRequest != null) {
            mLoading.set(true);
            // The same request object is executed again with its page advanced, so the query does
            // not change between pages.
            mSearchRequest.increasePage();
            getSpiceManager().execute(mSearchRequest, new SearchRequestListener());
        }
    }

    private final class SearchRequestListener implements RequestListener<NewsAtomFeed> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (spiceException instanceof NetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof NoNetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof RequestCancelledException) {
                // Cancelled for a new search or by the cancel button, which own the screen now.
                return;
            }

            // Reached for network failures, no-network failures and any other failure type; only
            // the first two show a toast.
            mLoading.set(false);
            showError();
        }

        @Override
        public void onRequestSuccess(NewsAtomFeed newsAtomFeed) {
            // A response that arrives after the fragment is detached is dropped, since getActivity
            // would return null.
            if (!isAdded()) {
                return;
            }

            // More pages are offered while currentPage is less than countPages. For example, page 2
            // of 3 gives true and page 3 of 3 gives false.
            boolean canListMore = newsAtomFeed.currentPage < newsAtomFeed.countPages;
            ArrayList<NewsAtomEntry> results = newsAtomFeed.getNewsAtomEntriesByCategory(NewsCategory.Custom);

            // Page 1 means a new search, so a new adapter replaces the list's contents. Later
            // pages are appended to the adapter built for page 1.
            if (newsAtomFeed.currentPage == 1) {
                mAdapter = new SearchAdapter(getActivity(), results);
                mAdapter.setOnMoreLoadListener(SearchFragment.this);
                mListView.setAdapter(mAdapter);
            } else {
                // Appends to the list returned by getItems; notifyDataSetChanged below redraws the
                // rows.
                mAdapter.getItems().addAll(results);
            }

            // Tells the adapter whether more pages exist after this one.
            mAdapter.setCanListMore(canListMore);
            mAdapter.notifyDataSetChanged();
            // Cleared only after the adapter is updated, so the next onMoreLoad sees the new rows
            // and page.
            mLoading.set(false);
            showContent();

            // The field is null once the view has been destroyed and reset has run.
            if (mEdtSearchText != null) {
                UiUtils.hideSoftKeyboard(getActivity(), mEdtSearchText.getWindowToken());
            }
        }
    }
}
