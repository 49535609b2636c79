/*
 * Robolectric tests of the drawer's Library section: a category spinner, a paged GridView of books
 * whose last cell is a progress cell, and what tapping a book starts. setUp opens the section and
 * keeps the spinner and grid, and each test first waits for the first page to arrive. The paging
 * test sets the HTTP proxy port to 1 so book requests fail. It then reads the request addresses
 * logged under the LoadBooksRequest tag to see which page was asked for. installViewer registers
 * an activity for http VIEW intents, so a tapped book can resolve to it.
 */
package ru.bririzo.client.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

import java.util.ArrayList;
import java.util.List;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.utils.IntentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private MainActivity activity;
    private Spinner categories;
    private GridView books;

    @Before
    public void setUp() {
        AppHost.start();
        // Runs before each test, so every test starts on a freshly opened Library section.
        activity = Sections.open(R.id.menu_library);
        categories = (Spinner) activity.findViewById(R.id.spinner_category);
        books = (GridView) activity.findViewById(R.id.list);
    }

    @Test
    public void categoriesThenBooksPageByPageThenTheChosenCategory() {
        // "All" first: its four books of six and the progress cell after them.
        AppHost.waitUntil(() -> books.getCount() == 5);
        // The spinner holds three entries, and position 0 is the "all categories" entry.
        assertEquals(3, categories.getCount());
        assertEquals("Все категории", categories.getItemAtPosition(0).toString());
        assertEquals("Литература", categories.getItemAtPosition(2).toString());
        assertEquals("Пиркей Авот", cellTitle(0));

        // The progress cell showing asks for the next page, the last one. Without the network it
        // fails, after RoboSpice's retries (each try logs its address), and the cell showing
        // again asks for page 2 again, not page 3.
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes the proxied requests fail. The finally block puts the previous value back,
        // so the later load reaches the network.
        System.setProperty("http.proxyPort", "1");
        try {
            // Clears earlier log entries, so requested() sees only the addresses logged from here
            // on.
            ShadowLog.clear();
            AppHost.waitUntil(() -> {
                // Building the progress cell at position 4 on every poll is what asks for the next
                // page.
                books.getAdapter().getView(4, null, books);
                // The first try plus RoboSpice's retries is one failed request's worth of entries.
                // One more entry means the progress cell asked again after that failure.
                return requested().size() > DefaultRetryPolicy.DEFAULT_RETRY_COUNT + 1;
            });
            // Every address must name page 2, so a failed load has not moved the page counter on
            // to 3.
            for (String url : requested()) {
                assertTrue(url, url.contains("page=2"));
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        AppHost.waitUntil(() -> {
            books.getAdapter().getView(4, null, books);
            // Six cells with a non-null item at 5 means the last page's book has taken the
            // progress cell's place.
            return books.getCount() == 6 && books.getAdapter().getItem(5) != null;
        });
        assertEquals("Одесские рассказы", cellTitle(5));

        // Choosing category 2 reloads the grid with that category's books.
        categories.setSelection(2);
        AppHost.waitUntil(() -> books.getCount() == 3);
        assertEquals("Тевье-молочник", cellTitle(0));
    }

    @Test
    public void aBookOpensInTheReaderApp() {
        installViewer(new ComponentName("org.reader2", "org.geometerplus.android.fbreader.network.BookDownloader"));
        AppHost.waitUntil(() -> books.getCount() == 5);
        // Taps the first book. The started intent goes to the installed reader, carries the book's
        // epub address, and a waitfb2 toast is shown.
        books.performItemClick(null, 0, 0);

        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.reader2", reader.getComponent().getPackageName());
        assertEquals("http://www.portal.example/aadminx/books/101.epub", reader.getDataString());
        assertEquals(activity.getString(R.string.waitfb2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAReaderAppTheStoreSearchOpens() {
        AppHost.waitUntil(() -> books.getCount() == 5);
        // With no viewer installed, the tap shows the nofb2 toast and starts nothing.
        books.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.nofb2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installs a viewer under the store package. The second tap then starts the search intent
        // that IntentUtils.searchReaderApp builds, compared by its data only.
        installViewer(new ComponentName("com.android.vending", "Search"));
        books.performItemClick(null, 1, 1);
        assertEquals(IntentUtils.searchReaderApp().getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** An app whose activity views http addresses. */
    private void installViewer(ComponentName component) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity calls match only filters that carry CATEGORY_DEFAULT, so without
        // it the book's http intent would not resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The addresses of the book requests logged since ShadowLog was cleared. */
    private static List<String> requested() {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoadBooksRequest")) {
            // Each log message is one request address.
            urls.add(item.msg);
        }
        return urls;
    }

    private String cellTitle(int position) {
        // The cell is built straight from the adapter, so any position can be read whether or not
        // the grid has drawn it.
        return ((TextView) books.getAdapter().getView(position, null, books).findViewById(R.id.book_title)).getText().toString();
    }
}
