package ru.bririzo.client.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.ui.activity.JewishBaseActivity;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Hosts a section's fragment in a JewishBaseActivity and records the articles it opens.
 */
final class NewsHost {

    final JewishBaseActivity activity = Robolectric.buildActivity(JewishBaseActivity.class).setup().get();
    final List<NewsAtomEntry> opened = new ArrayList<>();

    NewsHost(Fragment fragment) {
        AppHost.start();
        BusProvider.getInstance().register(this);
        commit(activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment));
    }

    void commit(FragmentTransaction transaction) {
        transaction.commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    @Subscribe
    public void onOpenArticle(OpenArticleEvent event) {
        opened.add(event.getArticle());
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
        rows(list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static NewsAtomEntry entry(String id, String title) {
        NewsAtomEntry entry = new NewsAtomEntry();
        entry.id = id;
        entry.title = title;
        entry.summary = "Кратко: " + title;
        entry.content = "<p>" + title + "</p>";
        entry.publicationDate = new Date(1700000000000L);
        entry.nativeCategory = "Israel";
        entry.nativeCategoryName = "Израиль";
        return entry;
    }
}
