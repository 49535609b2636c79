/*
 * Robolectric tests of the News section: the category menu, the MainNews block with its latest
 * rows and featured pager, the merged announcements list, refreshing after a network failure, and
 * the interviews section. openNews starts the host on News and waits for the content container.
 * The steps then open articles, go back, and check that the section is hidden or shown again. A
 * network failure is made by setting the http.proxyPort property to 1, and the old value is put
 * back in finally.
 */
package ru.bririzo.client.news;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.fragment.NewsAnnouncementFragment;
import ru.bririzo.client.ui.widget.JewishViewPager;
import ru.bririzo.client.ui.widget.MainMenuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private NewsHost mHost;

    @After
    public void tearDown() {
        mHost.close();
    }

    /**
     * Sends a real DOWN/UP pair at (10,10), 50 ms apart, so the pager's own touch handling decides
     * what a tap does instead of performClick; idle then runs the transaction that opens the
     * article.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        NewsHost.idle();
    }

    /**
     * A view that does not exist counts as not shown, so waiting on an id that is not yet inflated
     * simply keeps waiting.
     */
    private static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens News, the default section, and waits for MainNews.
     */
    private View openNews() {
        mHost = new NewsHost(R.id.menu_news);
        final View root = mHost.section.getView();
        AppHost.waitUntil(() -> shown(root, R.id.content_layout_content_container));
        return root;
    }

    @Test
    public void newsShowsCategoriesMainNewsAndTheMergedAnnouncementsAndOpensArticles() {
        View root = openNews();

        ViewGroup menu = (ViewGroup) root.findViewById(R.id.menu);
        // Eleven category entries; index 3 is Israel, and its line colour comes from the
        // menu_israel resource.
        assertEquals(11, menu.getChildCount());
        MainMenuView israel = (MainMenuView) menu.getChildAt(3);
        assertEquals("Израиль", israel.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.menu_israel),
                israel.getLineColor());

        // MainNews: the ten newest articles, and the featured ones in the pager with its dots.
        LinearLayout latest = (LinearLayout) root.findViewById(R.id.latest_materials);
        assertEquals(10, latest.getChildCount());
        JewishViewPager pager = (JewishViewPager) root.findViewById(R.id.material_of_day_pager);
        // Four featured items, so the indicator with its dots is visible.
        assertEquals(4, pager.getAdapter().getCount());
        CirclePageIndicator indicator = (CirclePageIndicator) root.findViewById(R.id.material_of_day_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // A row opens its article over the section; Back returns.
        latest.getChildAt(0).performClick();
        NewsHost.idle();
        assertEquals("В Иерусалиме начался сезон летних фестивалей", mHost.articleTitle());
        // The article is added on top of the section and hides it rather than replacing it, so
        // Back shows the same section again.
        assertTrue(mHost.section.isHidden());
        mHost.back();
        assertNull(mHost.article());
        assertFalse(mHost.section.isHidden());

        // The pager is 81% as high as wide; a tap opens the page shown; Up returns.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        pager.layout(0, 0, 480, pager.getMeasuredHeight());
        assertEquals((int) (480 * 0.81), pager.getMeasuredHeight());
        // Page 1 is selected, so the tap must open the second featured item, not the first.
        pager.setCurrentItem(1);
        tap(pager);
        assertEquals("Тема дня: подготовка к Песаху", mHost.articleTitle());
        // android.R.id.home is the Up item in the action bar.
        shadowOf(mHost.activity).clickMenuItem(android.R.id.home);
        NewsHost.idle();
        assertNull(mHost.article());

        // "Новости": News and MaterialOfDay of MainNewsAnnouncement merged, newest first.
        menu.getChildAt(1).performClick();
        NewsHost.idle();
        // The chosen category is shown as a child fragment of the section, inside its content
        // view.
        Fragment announcements = mHost.section.getChildFragmentManager().findFragmentById(R.id.content);
        assertTrue(announcements instanceof NewsAnnouncementFragment);
        final ListView list = (ListView) announcements.getView().findViewById(R.id.list);
        // The list has no adapter until the announcements have loaded.
        AppHost.waitUntil(() -> list.getAdapter() != null);
        List<String> rows = NewsHost.rows(list);
        String[] titles = {"В Иерусалиме", "Как встречать", "Тема дня", "В Еврейском музее",
                "Общины готовятся", "Московская хоральная", "Тель-Авив"};
        // Exactly seven rows, each containing the matching fragment of a title, in merged
        // newest-first order.
        assertEquals(titles.length, rows.size());
        for (int i = 0; i < titles.length; i++) {
            assertTrue(rows.get(i), rows.get(i).contains(titles[i]));
        }
        NewsHost.tapRow(list, 3);
        assertEquals("В Еврейском музее открылась выставка книжной графики", mHost.articleTitle());

        // The section's view made anew still shows the category chosen.
        mHost.back();
        AppHost.recreateView(mHost.section);
        assertTrue(mHost.section.getChildFragmentManager().findFragmentById(R.id.content)
                instanceof NewsAnnouncementFragment);
    }

    @Test
    public void refreshFromTheMenuAndRetryAfterAFailedLoad() {
        View root = openNews();

        // The network goes away: refresh ends in the error view.
        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1 the refresh request fails; finally puts the old value back
        // even if the wait times out.
        System.setProperty("http.proxyPort", "1");
        try {
            shadowOf(mHost.activity).clickMenuItem(R.id.action_refresh);
            // The progress view shows right after the click, before the failure arrives.
            assertTrue(shown(root, R.id.content_layout_progress_container));
            AppHost.waitUntil(() -> shown(root, R.id.content_layout_error_container));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The error text is drawn in the theme's text view style, as a plain TextView is.
        ViewGroup error = (ViewGroup) root.findViewById(R.id.content_layout_error_container);
        TextView message = (TextView) error.getChildAt(0);
        // A new TextView on the activity gets the theme's default text colour, which is used as
        // the reference here.
        assertEquals(new TextView(mHost.activity).getCurrentTextColor(), message.getCurrentTextColor());

        // Reload runs after the port has been restored, so it succeeds and shows the ten latest
        // rows again.
        root.findViewById(R.id.cl_btn_reload).performClick();
        AppHost.waitUntil(() -> shown(root, R.id.content_layout_content_container));
        assertEquals(10, ((ViewGroup) root.findViewById(R.id.latest_materials)).getChildCount());
    }

    @Test
    public void interviewsListTheInterviewFeedAndOpenOne() {
        mHost = new NewsHost(R.id.menu_interview);
        final LinearLayout list = (LinearLayout) mHost.section.getView().findViewById(R.id.interview_list);
        AppHost.waitUntil(() -> list.getChildCount() > 0);

        // Two interviews, newest first, with a separator between them.
        assertEquals(3, list.getChildCount());
        assertEquals("Кашрут в дороге: интервью с путешественницей",
                ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        NewsHost.idle();
        assertEquals("Художник о свете субботних свечей", mHost.articleTitle());
    }
}
