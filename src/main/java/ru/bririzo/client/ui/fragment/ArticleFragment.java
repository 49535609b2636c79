/*
 * Displays one news article that newInstance stores as a Parcelable argument, with share and
 * favorite actions in the options menu. onViewCreated binds the views, reads the entry back and
 * asks the database whether it is a favorite. It then fills the image, the title, the category
 * line and a WebView with the article HTML, and applies the user's font size. The isFavorite flag
 * is shared by onViewCreated, the menu title and saveInFavorites, and the menu item found in
 * onCreateOptionsMenu is relabeled whenever a save changes the flag.
 */
package ru.bririzo.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.activity.FacebookShareActivity;
import ru.bririzo.client.ui.activity.TwitterPostActivity;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LocalBrowserWebClient;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.Utils;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_JEWISH_LOGO)
public class ArticleFragment extends JewishBaseFragment {

    /**
     * Key under which newInstance stores the entry and getNewsAtomEntry reads it back.
     */
    private static final String ARGS_NEWS_ENTRY = "args_news_entry";

    @InjectView(R.id.image) ImageView mImageView;
    @InjectView(R.id.title) TextView mTitleView;
    @InjectView(R.id.category) TextView mCategoryView;
    @InjectView(R.id.content) WebView mContentView;
    @InjectView(R.id.category_color_line) View mCategoryColorLine;

    private NewsAtomEntry mNewsAtomEntry;

    private MenuItem mFavoriteMenu;
    /**
     * Set from the database check in onViewCreated or by a successful insert in saveInFavorites;
     * nothing in this class sets it back to false.
     */
    private boolean isFavorite;

    /**
     * The entry travels in the arguments Bundle, so a fragment recreated by the system still finds
     * the same entry.
     */
    public static Fragment newInstance(NewsAtomEntry newsItem) {
        ArticleFragment f = new ArticleFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_NEWS_ENTRY, newsItem);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        {
            // Installed before loadDataWithBaseURL below, so the client is already in place when
            // the article page loads.
            mContentView.setWebViewClient(new LocalBrowserWebClient());

            mNewsAtomEntry = getNewsAtomEntry();
            // Drives both the menu title and whether saveInFavorites inserts again.
            isFavorite = getDbHelper().isNewsFavorite(mNewsAtomEntry);

            // For an empty image source no load is started and mImageView keeps what the layout
            // gives it.
            if (!TextUtils.isEmpty(mNewsAtomEntry.imageSource))
                ImageLoader.getInstance().displayImage(mNewsAtomEntry.imageSource, mImageView);
            mTitleView.setText(mNewsAtomEntry.title);
            mCategoryView.setText(String.format("%s | %s"
                    , mNewsAtomEntry.nativeCategoryName
                    , DateUtils.getDateBySimpleFormat(mNewsAtomEntry.publicationDate)));

            // valueOf throws IllegalArgumentException when nativeCategory names no NewsCategory
            // constant; that case is logged and the line made transparent instead of ending the
            // screen.
            try {
                NewsCategory nc = NewsCategory.valueOf(mNewsAtomEntry.nativeCategory);
                mCategoryColorLine.setBackgroundResource(nc.getColor());
            } catch (IllegalArgumentException e) {
                LogHelper.e(TAG, "",e);
                mCategoryColorLine.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            // The author paragraph is added when authorName is set, and the source paragraph only
            // when both sourceTitle and sourceId are present; e.g. an entry with an author but no
            // sourceId gets only the author paragraph.
            StringBuilder builder = new StringBuilder(mNewsAtomEntry.content);
            if (!TextUtils.isEmpty(mNewsAtomEntry.authorName))
                builder.append("<p>").append(mNewsAtomEntry.authorName).append("</p>");
            if (!TextUtils.isEmpty(mNewsAtomEntry.sourceTitle) && !TextUtils.isEmpty(mNewsAtomEntry.sourceId)) {
                builder.append("<p>").append(getString(R.string.article_link, mNewsAtomEntry.sourceId, mNewsAtomEntry.sourceTitle)).append("</p>");
            }
            // The HTML is loaded with a null base URL, so relative links in the content have no
            // base to resolve against.
            mContentView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
            //Set font size
            {
                // Only the values "small" and "large" change the size; any other setting value
                // gives normal text.
                CharSequence fontSize = JewishApplication.getSettingsManager().getFontValue();
                if (fontSize.equals("small"))
                    mContentView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                else
                if (fontSize.equals("large"))
                    mContentView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                else
                    mContentView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.article_menu, menu);
        mFavoriteMenu = menu.findItem(R.id.share_favorite);
        updateFavoriteMenuState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; any other item is passed to the superclass and its
        // result returned.
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.share_fb:
                Intent intent = new Intent(getActivity(), FacebookShareActivity.class);
                // FacebookShareActivity reads the entry back under the same EXTRA_RSS_ENTRY key.
                intent.putExtra(Constants.EXTRA.EXTRA_RSS_ENTRY, mNewsAtomEntry);
                startActivity(intent);
                break;
            case R.id.share_twitter:
                shareViaTwitter();
                break;
            case R.id.share_email:
                Utils.shareViaEmail(getActivity(), mNewsAtomEntry);
                break;
            case R.id.share_favorite:
                saveInFavorites();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Uses mFavoriteMenu, so it can run only after onCreateOptionsMenu has looked up the item.
     */
    private void updateFavoriteMenuState() {
        if(isFavorite)
            mFavoriteMenu.setTitle(R.string.action_in_favorites);
        else
            mFavoriteMenu.setTitle(R.string.action_add_to_favorites);
    }

    /**
     * Post text is the title, a space and the entry id, dropping the title part when empty; e.g.
     * title "Hello" and id "x" give "Hello x".
     */
    private void shareViaTwitter() {
        Intent intent = new Intent(getActivity(), TwitterPostActivity.class);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mNewsAtomEntry.title))
            builder.append(mNewsAtomEntry.title).append(" ");
        builder.append(mNewsAtomEntry.id);
        intent.putExtra(Constants.EXTRA.EXTRA_TWITTER_POST_MSG, builder.toString());
        startActivity(intent);
    }

    private void saveInFavorites() {
        // An entry already in favorites is not inserted again; a toast says so.
        if (isFavorite) {
            showToast(R.string.share_favorites_save_already_exists);
        } else {
            // insertFavoriteNews returning -1 counts as failure and any other value marks the
            // entry favorite; the menu title is refreshed after either outcome.
            isFavorite = (getDbHelper().insertFavoriteNews(mNewsAtomEntry) != -1);
            if (isFavorite) {
                showToast(R.string.share_favorites_save_successfully);
            } else {
                showToast(R.string.share_favorites_save_fail);
            }

            updateFavoriteMenuState();
        }
    }

    private NewsAtomEntry getNewsAtomEntry() {
        // Works only for fragments built through newInstance, since otherwise getArguments()
        // returns null.
        return getArguments().getParcelable(ARGS_NEWS_ENTRY);
    }
}
