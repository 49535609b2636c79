/*
 * Shows interview news as a vertical list of tappable rows. Each onResume and each retry call
 * loadData, which shows progress and runs a FetchNewsRequest for the Interview category through
 * the spice manager. FetchNewsRequestListener then either fills the list and shows content, or
 * shows the error state, with a toast only for network, no-network and cancelled failures.
 * fillInterviewList rebuilds mInterviewList from scratch and stores each entry as its row's tag.
 * onClick reads that tag back and posts an OpenArticleEvent on the bus. mInterviewList is bound in
 * onViewCreated and cleared in onDestroyView.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.request.FetchNewsRequest;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * Список интервью: новости категории Interview, загружаемые с сервера.
 */
@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class InterviewFragment extends BaseProgressFragment
        implements View.OnClickListener {

    /**
     * Bound by ButterKnife.inject in onViewCreated and set back to null by ButterKnife.reset in
     * onDestroyView, so it is usable only while the view exists.
     */
    @InjectView(R.id.interview_list)
    LinearLayout mInterviewList;

    // линии под лейаутами
    private int mDividerHeight = 1;

    public static Fragment newInstance() {
        return new InterviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before the superclass's onCreate runs, so any action bar setup there
        // that reads the activity title already sees the interview title.
        getActivity().setTitle(R.string.menu_interview);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_interview);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        // Turns the 1 px default into 1 dp in pixels. applyDimension returns the screen density,
        // and the cast truncates it: a density of 2.0 gives 2 px and 1.5 gives 1 px.
        mDividerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume means the list is fetched again each time the fragment comes
        // back to the foreground.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void onGoOfflineClick() {
        // Leaves the loading state without a new request, so mInterviewList keeps whatever rows it
        // last held, or none.
        showContent();
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reapplies this fragment's action bar title whenever it becomes visible again after being
        // hidden.
        if (!hidden) {
            initActionBar(); // выставляем название фрагмента в actionBar
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows built in fillInterviewList carry a NewsAtomEntry tag and a click listener, so
        // separators never reach this method.
        final NewsAtomEntry entry = (NewsAtomEntry) v.getTag();
        openArticleActivity(entry);
    }


    //----------------------------------------------------------------------------------------------
    // Private Methods
    //----------------------------------------------------------------------------------------------

    private void openArticleActivity(NewsAtomEntry entry) {
        // A view without a tag yields null here, and no event is posted for it.
        if (entry != null) {
            BusProvider.getInstance().post(new OpenArticleEvent(entry));
        }
    }

    /**
     * Запрашивает новости категории Interview с сервера
     */
    private void loadData() {
        // Progress is shown before the request starts. The listener later switches to either
        // content or error.
        showProgress(); // крутимся и что-то ждем, типа background thread

        // The category is passed as the enum constant's name, which is the string "Interview".
        FetchNewsRequest request = new FetchNewsRequest(NewsCategory.Interview.name());
        getSpiceManager().execute(request, new FetchNewsRequestListener());
    }

    /**
     * Обновляе UI
     * @param newsAtomFeed — данные для отображения
     */
    private void updateUI(NewsAtomFeed newsAtomFeed) {
        // Only entries the feed reports under NewsCategory.Interview are shown, even though the
        // request already asked for that category.
        ArrayList<NewsAtomEntry> interviewItems =
                newsAtomFeed.getNewsAtomEntriesByCategory(NewsCategory.Interview);

        fillInterviewList(interviewItems);
    }

    private void fillInterviewList(ArrayList<NewsAtomEntry> interviewItems) {
        // Clearing first matters because loadData runs on every resume. Without it, each reload
        // would append a second copy of the rows.
        mInterviewList.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final int count = interviewItems.size();
        final int lastRow = count - 1;

        for (int i = 0; i < count; i++) {
            final NewsAtomEntry entry = interviewItems.get(i);
            // Inflating with the list as parent but attachToRoot false applies the row's layout
            // params without adding it. The row is added explicitly further down, after it is
            // configured.
            final View v =
                    inflater.inflate(R.layout.list_item_interview, mInterviewList, false);

            v.setTag(entry);
            v.setOnClickListener(this);

            TextView title = ButterKnife.findById(v, R.id.title);
            title.setText(entry.title);

            TextView text = ButterKnife.findById(v, R.id.text);
            text.setText(entry.summary);

            ImageView image = ButterKnife.findById(v, R.id.image);
            // ImageLoader fills the ImageView asynchronously, so the row is added before its image
            // arrives.
            ImageLoader.getInstance().displayImage(entry.imageSource, image);

            mInterviewList.addView(v);

            // Background and separators depend on the row's position. For 3 entries: row 0 gets
            // the top background and a separator, row 1 the middle background and a separator, and
            // row 2 the bottom background with none. The children are then row, separator, row,
            // separator, row. With 1 entry, the only row gets the standalone background and no
            // separator. With 0 entries the loop does not run and the list stays empty.
            int bgRes;
            if (i == 0) {
                if (count == 1) {
                    bgRes = R.drawable.view_white_row;
                } else {
                    bgRes = R.drawable.view_white_top_row;
                    // The separator is added right after the row, so it sits between this row and
                    // the next one.
                    addSeparator();
                }

            } else if (i == lastRow) {
                bgRes = R.drawable.view_white_bottom_row;
            } else {
                bgRes = R.drawable.view_white_middle_row;
                addSeparator();
            }

            v.setBackgroundResource(bgRes);
        }
    }

    private void addSeparator() {
        View v = new View(getActivity());
        // Each separator is a plain View with the divider colour, full width and mDividerHeight
        // pixels tall.
        v.setBackgroundResource(R.color.settings_divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mDividerHeight);
        v.setLayoutParams(params);

        mInterviewList.addView(v);
    }


    //----------------------------------------------------------------------------------------------
    // Private Classes
    //----------------------------------------------------------------------------------------------

    private final class FetchNewsRequestListener
            implements RequestListener<NewsAtomFeed> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // All three handled exception types get the same toast with the exception's message.
            // Any other SpiceException shows no toast but still reaches showError.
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
            // The list is filled before showContent, so the content appears already populated.
            updateUI(newsAtomFeed); // обновляем интерфейс
            showContent();
        }
    }

}
