/*
 * Shared helper for the news tests. The constructor starts the app through AppHost, registers
 * itself on the Otto bus, launches MainActivity with the drawer item to open and drains the main
 * looper, then takes the fragment in content_frame as the section. Every OpenArticleEvent posted
 * while it is registered is added to opened, in order; close unregisters it, and each test calls
 * close in tearDown. The static helpers drain the looper, lay out lists, tap rows and build
 * entries for tests that insert data themselves.
 */
package ru.bririzo.client.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.fragment.ArticleFragment;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts MainActivity on a drawer section and records the articles opened from it.
 */
final class NewsHost {

    final MainActivity activity;
    /** The section the activity opened with. */
    final Fragment section;
    /**
     * Filled by onOpenArticle and never cleared, so index 0 holds the first article opened during
     * the test.
     */
    final List<NewsAtomEntry> opened = new ArrayList<>();

    NewsHost(int menuId) {
        AppHost.start();
        // Registered before the activity is built, so events posted while it starts are recorded
        // too.
        BusProvider.getInstance().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_OPEN_MENU_ID", menuId);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() takes the activity to resumed; the idle then runs posted work, such as fragment
        // transactions, before content_frame is read.
        idle();
        section = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Subscribe
    public void onOpenArticle(OpenArticleEvent event) {
        opened.add(event.getArticle());
    }

    /** The article stacked over the section, or null. */
    ArticleFragment article() {
        // Found by the "article" tag; null once Back has removed it.
        return (ArticleFragment) activity.getSupportFragmentManager().findFragmentByTag("article");
    }

    String articleTitle() {
        // Throws NullPointerException when no article is open.
        return ((TextView) article().getView().findViewById(R.id.title)).getText().toString();
    }

    void back() {
        activity.onBackPressed();
        // Draining the looper lets the Back transaction finish before callers check the fragments.
        idle();
    }

    void close() {
        BusProvider.getInstance().unregister(this);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lays the list out so its rows exist as child views, then returns what each row shows (null
     * for a row that is not text, such as the progress row).
     */
    static List<String> rows(ListView list) {
        // A list creates row views only at layout, at the fixed 480×4000 size; rows that do not
        // fit that height get no child view and are left out of the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : null);
        }
        return texts;
    }

    static void tapRow(ListView list, int position) {
        // Lays the list out first so the row at position has a view; child index and list position
        // agree only while the list is scrolled to the top.
        rows(list);
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    static NewsAtomEntry entry(String id, String title) {
        NewsAtomEntry entry = new NewsAtomEntry();
        entry.id = id;
        entry.title = title;
        entry.summary = "Кратко: " + title;
        entry.content = "<p>" + title + "</p>";
        // A fixed date makes the entry identical on every run.
        entry.publicationDate = new Date(1700000000000L);
        entry.nativeCategory = "Israel";
        entry.nativeCategoryName = "Израиль";
        return entry;
    }
}
