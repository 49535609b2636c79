/*
 * Main screen: a navigation drawer whose items swap one section fragment into the content frame,
 * with articles pushed on top of the current section. onCreate binds the views and opens the first
 * section, and onPostCreate builds the drawer toggle that the back stack listener, the home button
 * and configuration changes then use. mCurrentMenuId records the section shown, so tapping that
 * item again only closes the drawer. Opening an article hides the section and adds the article to
 * the back stack, and while that stack is non-empty the home button pops it instead of toggling
 * the drawer. The map section first checks Play Services and may show a dialog whose result comes
 * back to onActivityResult.
 */
package ru.bririzo.client.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Subscribe;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenArticleEvent;
import ru.bririzo.client.ui.fragment.AboutUsFragment;
import ru.bririzo.client.ui.fragment.ArticleFragment;
import ru.bririzo.client.ui.fragment.ArticlesByCategoryFragment;
import ru.bririzo.client.ui.fragment.CalendarTabsFragment;
import ru.bririzo.client.ui.fragment.CompassFragment;
import ru.bririzo.client.ui.fragment.FavoritesFragment;
import ru.bririzo.client.ui.fragment.InterviewFragment;
import ru.bririzo.client.ui.fragment.JewishMapsFragment;
import ru.bririzo.client.ui.fragment.LibraryFragment;
import ru.bririzo.client.ui.fragment.SearchFragment;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LogHelper;

public class MainActivity extends JewishBaseActivity {

    /**
     * Request code for the Play Services error dialog, matched in onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1234;
    /**
     * Menu item id of the section shown. It is not saved in the instance state, so after
     * recreation it starts at 0, and any tap, even on the shown section, reopens that section.
     */
    private int mCurrentMenuId;
    /**
     * Created in onPostCreate, so the back stack listener and onConfigurationChanged rely on it
     * existing by then.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The drawer icon returns when the last article is popped; while any entry is
                // left, home acts as up and pops the stack, as onOptionsItemSelected checks.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                } else {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                }
            }
        });

        // Opens news unless the intent asks for another section, on first creation only; after
        // recreation the fragment manager restores the section shown.
        if (savedInstanceState == null) {
            int openMenuId = getIntent().getIntExtra(Constants.EXTRA.EXTRA_OPEN_MENU_ID, R.id.menu_news);
            mCurrentMenuId = openMenuId;
            openMenu(openMenuId);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built here, after the view hierarchy is restored, so syncState reflects whether the
        // drawer is open.
        initActionBarDrawerToggler();
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With the drawer indicator on, the toggle opens or closes the drawer; otherwise an
            // article is shown, and its back stack entry is popped.
            if (mDrawerToggle.isDrawerIndicatorEnabled()) {
                return mDrawerToggle.onOptionsItemSelected(item);
            } else {
                // If nothing was popped, control falls through to the base class, which finishes
                // the activity.
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void initActionBarDrawerToggler() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_navigation_drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so it can match the drawer's open or closed state.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @OnClick({R.id.menu_news, R.id.menu_calendar, R.id.menu_jewish_map, R.id.menu_library,
            R.id.menu_compass, R.id.menu_interview, R.id.menu_favorite, R.id.menu_search,
            R.id.menu_settings, R.id.menu_about_us})
    void onMenuClick(View view) {
        // The drawer always closes, even when the tapped section is already shown; Gravity.START
        // is why the method carries @TargetApi.
        mDrawerLayout.closeDrawer(Gravity.START);
        if (mCurrentMenuId != view.getId()) {
            openMenu(view.getId());
        }
    }

    private void openMenu(int menuId) {
        // Kept so the map case can put back the previous id if the map cannot open.
        int shownMenuId = mCurrentMenuId;
        mCurrentMenuId = menuId;
        // An id not listed here still updates mCurrentMenuId but leaves the content as it was.
        switch (menuId) {
            case R.id.menu_news:
                setContent(ArticlesByCategoryFragment.newInstance());
                break;

            case R.id.menu_calendar:
                setContent(CalendarTabsFragment.newInstance());
                break;

            case R.id.menu_jewish_map:
                // The map opens only if Play Services is available; otherwise the content stays as
                // it was, and so does the section recorded as shown, so a later tap tries again.
                if (checkGooglePlayServicesAvailable()) {
                    setContent(JewishMapsFragment.newInstance());
                } else {
                    mCurrentMenuId = shownMenuId;
                }
                break;

            case R.id.menu_library:
                setContent(LibraryFragment.newInstance());
                break;

            case R.id.menu_compass:
                setContent(CompassFragment.newInstance());
                break;

            case R.id.menu_favorite:
                setContent(FavoritesFragment.newInstance());
                break;

            case R.id.menu_settings:
                setContent(SettingsFragment.newInstance(SettingsFragment.OpenFrom.MENU, System.currentTimeMillis()));
                break;

            case R.id.menu_about_us:
                setContent(AboutUsFragment.newInstance());
                break;

            case R.id.menu_interview:
                setContent(InterviewFragment.newInstance());
                break;

            case R.id.menu_search:
                setContent(SearchFragment.newInstance());
                break;

            default:
                break;
        }
    }

    private void setContent(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Not added to the back stack, so back cannot undo a switch between sections.
        t.replace(R.id.content_frame, fragment);
        // Lets the swap go through even after state is saved, at the cost of losing the change if
        // the activity is then recreated.
        t.commitAllowingStateLoss();
    }

    @Subscribe
    public void openArticle(OpenArticleEvent event) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction t = fm.beginTransaction();
        t.setCustomAnimations(R.anim.right_to_left, R.anim.left_to_right, R.anim.pop_enter, R.anim.pop_exit);
        // The section is hidden rather than removed, so popping the back stack shows it again with
        // its state.
        Fragment currentFragment = fm.findFragmentById(R.id.content_frame);
        t.hide(currentFragment);

        Fragment fragment = ArticleFragment.newInstance(event.getArticle());
        t.add(R.id.content_frame, fragment, "article");
        // Adding to the back stack fires the listener set in onCreate, which switches the home
        // button from drawer to up.
        t.addToBackStack("article");
        t.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Play Services request is handled here. A cancelled dialog gets a toast, and the
        // map stays closed until tapped again.
        switch (requestCode) {
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this,
                            "Google Play Services must be installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean checkGooglePlayServicesAvailable() {
        boolean available;

        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        LogHelper.e(TAG, "google play services code: " + code);
        available = code == ConnectionResult.SUCCESS;

        if (!available) {
            // Recoverable codes get a dialog that can fix the problem and reports back through
            // onActivityResult; other codes only get a toast.
            if (GooglePlayServicesUtil.isUserRecoverableError(code)) {
                GooglePlayServicesUtil.getErrorDialog(code, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                showToast("This device is not supported Google Maps.");
            }
        }

        return available;
    }

}
