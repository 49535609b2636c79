/*
 * Robolectric test of the favourite news list. Two entries are saved through DbHelper before the
 * activity starts, so the section opens with both. The test then opens an article, adds a third
 * entry while the list is hidden, returns with Back and expects the list to be read again, and
 * finally deletes a row through the long-tap dialog. NewsHost.rows lays the list out before each
 * count, so each count matches the rows the adapter holds at that moment.
 */
package ru.bririzo.client.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.db.DbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private NewsHost mHost;

    @After
    public void tearDown() {
        mHost.close();
    }

    @Test
    public void favouritesOpenAndRemoveArticlesAndAreReadAgainAfterAnArticle() {
        DbHelper db = JewishApplication.getDbHelper();
        // Both entries are inserted before NewsHost starts the activity; the row check below then
        // finds the second one at index 1, the order in which they were inserted.
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/1", "Первая"));
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/2", "Вторая"));

        mHost = new NewsHost(R.id.menu_favorite);
        ListView list = (ListView) mHost.section.getView().findViewById(R.id.list);
        assertEquals(2, NewsHost.rows(list).size());
        assertTrue(NewsHost.rows(list).get(1).endsWith("Вторая"));

        // Hidden under the opened article, the list is read again when it shows after Back.
        NewsHost.tapRow(list, 1);
        assertEquals("Вторая", mHost.articleTitle());
        // The third entry is inserted while the article covers the list, so only a fresh read on
        // return can show it.
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/3", "Третья"));
        mHost.back();
        assertEquals(3, NewsHost.rows(list).size());

        // A long tap asks, and Delete removes the row from the database and the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button deletes row 0, Первая, which leaves two entries in both the database
        // and the list, with Вторая now first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NewsHost.idle();
        assertEquals(2, db.selectFavoritesNews().size());
        assertEquals(2, NewsHost.rows(list).size());
        assertTrue(NewsHost.rows(list).get(0).endsWith("Вторая"));
        // Rows remain after the delete, so the empty view must not be visible.
        assertTrue(mHost.activity.findViewById(android.R.id.empty).getVisibility() != View.VISIBLE);
    }
}
