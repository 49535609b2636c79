package ru.bririzo.client.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.db.DbHelper;
import ru.bririzo.client.ui.fragment.FavoritesFragment;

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
    public void favouritesListOpensAndRemovesArticlesAndRefreshesWhenShownAgain() {
        DbHelper db = JewishApplication.getDbHelper();
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/1", "Первая"));
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/2", "Вторая"));

        FavoritesFragment fragment = (FavoritesFragment) FavoritesFragment.newInstance();
        mHost = new NewsHost(fragment);
        ListView list = fragment.getView().findViewById(R.id.list);
        assertEquals(2, NewsHost.rows(list).size());
        assertTrue(NewsHost.rows(list).get(1).endsWith("Вторая"));

        NewsHost.tapRow(list, 1);
        assertEquals("http://www.portal.example/2", mHost.opened.get(0).id);

        // A long tap asks, and Delete removes the row from the database and the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NewsHost.idle();
        assertEquals(1, db.selectFavoritesNews().size());
        assertEquals(1, NewsHost.rows(list).size());

        // Hidden under an opened article, the list is read again when it shows after Back.
        mHost.commit(mHost.activity.getSupportFragmentManager().beginTransaction().hide(fragment));
        db.insertFavoriteNews(NewsHost.entry("http://www.portal.example/3", "Третья"));
        mHost.commit(mHost.activity.getSupportFragmentManager().beginTransaction().show(fragment));
        assertEquals(2, NewsHost.rows(list).size());
        assertTrue(mHost.activity.findViewById(android.R.id.empty).getVisibility() != android.view.View.VISIBLE);
    }
}
