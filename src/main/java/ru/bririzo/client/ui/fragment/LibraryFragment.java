/*
 * Shows a library screen: a category spinner above a paged grid of books, both loaded through the
 * fragment's SpiceManager. Once the view exists, the category list is requested, and its success
 * fills the spinner. The spinner's selection then loads page one of that category, and the books
 * adapter's end-of-list callback fetches further pages by re-executing the same request object.
 * Book listeners append each page to the adapter's items, clearing them when the server reports
 * page 1, while the shared mLoading flag keeps page requests from overlapping. Tapping a book that
 * has an EPUB URL hands it to an external reader app.
 */
package ru.bririzo.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.bririzo.client.R;
import ru.bririzo.client.http.request.LoadBooksCategoryRequest;
import ru.bririzo.client.http.request.LoadBooksRequest;
import ru.bririzo.client.http.response.LoadBooksCategoriesResponse;
import ru.bririzo.client.http.response.LoadBooksResponse;
import ru.bririzo.client.models.BooksCategories;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.adapters.Books;
import ru.bririzo.client.ui.adapters.BooksAdapter;
import ru.bririzo.client.ui.adapters.EndlessBaseAdapter;
import ru.bririzo.client.ui.adapters.LibrarySpinnerAdapter;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * Главный экран контента "Библиотека".
 */
@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class LibraryFragment extends JewishBaseFragment
        implements EndlessBaseAdapter.OnMoreLoadListener,
        AdapterView.OnItemSelectedListener {
    public static Fragment newInstance() {
        return new LibraryFragment();
    }

    /**
     * Created anew with an empty list in each onViewCreated; every loaded page is appended to its
     * item list, which onItemClick also indexes.
     */
    private BooksAdapter mBooksAdapter;
    /**
     * Stays null until the category request succeeds; onItemSelected reads category ids from it by
     * spinner position, with the all-categories entry at position 0.
     */
    private LibrarySpinnerAdapter mCategoryAdapter;
    @InjectView(R.id.list)
    GridView mList;
    @InjectView(R.id.spinner_category)
    Spinner mSpinner;

    /**
     * Latest book request: loadBooks replaces it for each category, while loadMoreBooks and the
     * failure listener move its page counter and reuse the same object.
     */
    private LoadBooksRequest mLoadBooksRequest;
    /**
     * Kept so that a repeated loadBooksCategories call can cancel the earlier request first.
     */
    private LoadBooksCategoryRequest mLoadBooksCategoryRequest;

    /**
     * Set to true whenever a book request is sent. Cleared on a failure other than a cancel or on
     * a non-null success, so loadMoreBooks sends only one page request at a time.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_library);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before the lines below, which use mList and mSpinner; it also wires grid taps
        // to onItemClick.
        ButterKnife.inject(this, view);

        mBooksAdapter = new BooksAdapter(getActivity(), new ArrayList<Books>());
        mBooksAdapter.setOnMoreLoadListener(this);
        mList.setLayoutAnimation(createAnimation());
        mList.setAdapter(mBooksAdapter);
        // Registered before the category request returns, so the selection the spinner reports
        // once its adapter is set starts the first book load.
        mSpinner.setOnItemSelectedListener(this);

        loadBooksCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(int position) {
        // Position indexes the adapter's item list, the same list the book listeners append to.
        Books book = mBooksAdapter.getItem(position);
        String epubUrl = book.getEpubUrl();

        // Books whose EPUB URL is null or empty are ignored without any message.
        if (!TextUtils.isEmpty(epubUrl)) {
            openBookReader(epubUrl);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the entry created with id -1, so choosing it requests books for category
        // -1; other positions carry the server's ids.
        int category = mCategoryAdapter.getItem(position).getId();
        loadBooks(category);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Tries an intent that opens the URL in a reader app; if nothing can handle it, shows the
     * no-reader toast and, when available, starts an intent to search for a reader app instead.
     */
    private void openBookReader(String readUrl) {
        Intent intent = IntentUtils.openReaderApp(readUrl);

        if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
            showToast(R.string.waitfb2);
            startActivity(intent);
        } else {
            showToast(R.string.nofb2);
            intent = IntentUtils.searchReaderApp();

            if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                startActivity(intent);
            }
        }
    }

    /**
     * @return анимация появления элементов списка.
     */
    private LayoutAnimationController createAnimation() {
        // Passing true makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        set.addAnimation(animation);

        // Each item slides down from one of its own heights above (Y from -1.0 to 0.0, relative to
        // itself) to its place while it fades in, both over 400 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(400);
        set.addAnimation(animation);

        // The 0.25 delay is a fraction of the 400 ms duration, so each grid item starts 100 ms
        // after the one before it: the third starts at 200 ms.
        return new LayoutAnimationController(set, 0.25f);
    }

    @Override
    protected void showToast(int msgId) {
        // Overrides the base toast so that it shows for the long duration and centred on the
        // screen.
        Toast toast = Toast.makeText(getActivity(), msgId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onMoreLoad() {
        // The books adapter calls this when the grid reaches its end, after onViewCreated
        // registered this fragment as its listener.
        loadMoreBooks();
    }

    /**
     * Отправляет запрос на загрузку списка категорий книг
     */
    private void loadBooksCategories() {
        // Cancelling the earlier request leaves only the newest listener to fill the spinner.
        if (mLoadBooksCategoryRequest != null) {
            getSpiceManager().cancel(mLoadBooksCategoryRequest);
        }
        mLoadBooksCategoryRequest = new LoadBooksCategoryRequest();
        getSpiceManager().execute(mLoadBooksCategoryRequest,
                new LoadBooksCategoriesListener());
    }

    /**
     * Отправляет запрос на загрузку списка книг для категории с идентификатором categoryId
     *
     * @param categoryId идентификатор категории
     */
    private void loadBooks(int categoryId) {
        // Set before cancelling, so loadMoreBooks stays blocked while the new category's first
        // page is pending; the cancelled request's failure listener does not touch the flag.
        mLoading.set(true);
        if (mLoadBooksRequest != null) {
            getSpiceManager().cancel(mLoadBooksRequest);
        }
        // A new request object starts paging over for this category, and later calls advance its
        // page counter.
        mLoadBooksRequest = new LoadBooksRequest(categoryId);
        getSpiceManager().execute(mLoadBooksRequest,
                new LoadBooksListener());
    }

    /**
     * Отправляет запрос на загрузку следующей страницы с книгами.
     */
    private void loadMoreBooks() {
        // Skips the call while a page is in flight, so repeated end-of-list callbacks send only
        // one request.
        if (!mLoading.get()) {
            mLoading.set(true);
            // The counter advances before execution, so the same request object now asks for the
            // next page, e.g. 1 to 2.
            mLoadBooksRequest.increasePage();
            getSpiceManager().execute(mLoadBooksRequest, new LoadBooksListener());
        }
    }

    /**
     * Получаем ответ на запрос на загрузку списка категорий книг от сервера
     */
    private class LoadBooksCategoriesListener implements RequestListener<LoadBooksCategoriesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(LoadBooksCategoriesResponse loadBooksCategoriesResponse) {
            // The id -1 marks an entry that is not from the server and covers every category; it
            // is placed first.
            BooksCategories allLibraryCateg = new BooksCategories
                    (-1, getString(R.string.library_all_categs));

            BooksCategories[] categs = loadBooksCategoriesResponse.
                    result.booksCategoryList;
            // Capacity is the server's category count plus the one added entry.
            ArrayList<BooksCategories> categsList =
                    new ArrayList<BooksCategories>(categs.length + 1);
            categsList.add(allLibraryCateg);
            categsList.addAll(Arrays.asList(categs));
            mCategoryAdapter = new LibrarySpinnerAdapter(getActivity(), categsList);
            // Once the adapter is set, the spinner reports its selection, and onItemSelected
            // starts the first book load.
            mSpinner.setAdapter(mCategoryAdapter);
        }
    }

    /**
     * Получаем от сервера список книг
     */
    private class LoadBooksListener implements RequestListener<LoadBooksResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancelled request was replaced by the next category's, which is still loading. Any
            // other failure steps the page back, so the next end of the list asks for it again.
            if (!(spiceException instanceof RequestCancelledException)) {
                mLoadBooksRequest.decreasePage();
                mLoading.set(false);
            }
        }

        @Override
        public void onRequestSuccess(LoadBooksResponse loadBooksResponse) {
            if (loadBooksResponse != null) {
                // More pages are listed while the server's page count exceeds the page just
                // requested: with countPages 3, page 2 gives true and page 3 gives false.
                mBooksAdapter.setCanListMore(loadBooksResponse.
                        result.page.countPages > mLoadBooksRequest.getPage());
                // Page 1 marks a new category load, so the previous category's books are dropped
                // before appending; later pages only append.
                if (loadBooksResponse.result.page.currentPage == 1) {
                    mBooksAdapter.getItems().clear();
                }
                mBooksAdapter.getItems().addAll(Arrays.asList(loadBooksResponse.result.books));
                mBooksAdapter.notifyDataSetChanged();
                // Cleared after the items are in place, which lets the next end-of-list callback
                // request a page.
                mLoading.set(false);
            }
        }
    }
}
