/*
 * Robolectric tests of the news search section. search types the text, fires IME_ACTION_SEARCH on
 * the field, waits until the progress view is no longer visible and returns the list's
 * SearchAdapter. The first test pages through the results until the adapter reports no more pages,
 * opens a result and cancels. The second checks that a cancelled search leaves no toast, that
 * empty text finds nothing, and that reload repeats a failed search.
 */
package ru.bririzo.client.news;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.adapters.SearchAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private NewsHost mHost;
    private View mRoot;
    private EditText mText;
    private ListView mList;

    @Before
    public void setUp() {
        mHost = new NewsHost(R.id.menu_search);
        mRoot = mHost.section.getView();
        mText = (EditText) mRoot.findViewById(R.id.search_text);
        mList = (ListView) mRoot.findViewById(R.id.list);
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    private SearchAdapter search(String text) {
        mText.setText(text);
        // onEditorAction runs the field's action handling, as the search key on the keyboard
        // would.
        mText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View progress = mRoot.findViewById(R.id.content_layout_progress_container);
        // Returns as soon as the progress view is hidden; anything that arrives later, such as the
        // next page, needs its own wait by the caller.
        AppHost.waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        return (SearchAdapter) mList.getAdapter();
    }

    @Test
    public void searchShowsPagesUntilTheLastOpensAResultAndCancelClears() {
        // The query is padded with spaces on both sides; results still come back, as the rows
        // below show.
        final SearchAdapter adapter = search("  про ");

        // Page 1 of 2 ends in the progress row, whose showing loads page 2, the last.
        NewsHost.rows(mList);
        AppHost.waitUntil(() -> adapter.getItems().size() == 6);
        // Page 2 brings the total to six and isCanListMore becomes false, so no progress row
        // follows the last result.
        assertFalse(adapter.isCanListMore());
        List<String> rows = NewsHost.rows(mList);
        assertEquals(6, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("В Иерусалиме начался сезон летних фестивалей"));
        assertTrue(rows.get(5), rows.get(5).endsWith("Тель-Авив: город, который никогда не спит"));

        NewsHost.tapRow(mList, 5);
        // opened holds only articles opened in this test, so index 0 is the tapped sixth row.
        assertEquals("http://www.portal.example/articles/5", mHost.opened.get(0).id);
        assertEquals("Тель-Авив: город, который никогда не спит", mHost.articleTitle());
        mHost.back();

        // Cancel empties the field and removes the adapter from the list.
        mRoot.findViewById(R.id.cancel).performClick();
        assertEquals("", mText.getText().toString());
        assertNull(mList.getAdapter());
    }

    @Test
    public void emptyTextFindsNothingAndRetryRepeatsAFailedSearch() {
        // A search cancelled while it runs shows no error and no toast over the next one.
        mText.setText("свеч");
        mText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel right after starting: the search after it must show no error and leave no toast
        // behind.
        mRoot.findViewById(R.id.cancel).performClick();
        // Empty text gives an adapter with zero rows.
        assertEquals(0, search("").getCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // This search fails while the proxy port is 1; the reload button below repeats it
            // after the port is restored, and the repeat returns two rows.
            search("свеч");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        mRoot.findViewById(R.id.cl_btn_reload).performClick();
        AppHost.waitUntil(() -> mList.getAdapter() != null && mList.getAdapter().getCount() == 2);
        assertEquals(2, NewsHost.rows(mList).size());
    }
}
