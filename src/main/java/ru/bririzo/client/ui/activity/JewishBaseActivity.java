/*
 * Base activity for the app's screens. It logs lifecycle callbacks, starts crash reporting in
 * onCreate and keeps an analytics session open from onStart to onStop. It registers itself on the
 * event bus only between onResume and onPause, so a subclass's @Subscribe methods fire only while
 * it is in the foreground. It also sets the action bar to show an up arrow with no title, finishes
 * on the home button, and passes through the application's database helper and settings manager.
 */
package ru.bririzo.client.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.db.DbHelper;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.SettingsManager;

public class JewishBaseActivity extends ActionBarActivity {

    /**
     * Per-instance tag built from the runtime class name, so logs from a subclass carry that
     * subclass's name, for example MainActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "+++ onCreate()");
        BugSenseHandler.initAndStartSession(this, JewishApplication.getBugSenseKey());
        initActionBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.d(TAG, "+++ onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, "+++ onStart()");
        FlurryAgent.onStartSession(this, JewishApplication.getFlurryAppKey());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.d(TAG, "+++ onResume()");
        // Paired with unregister in onPause, so bus events reach this activity only while it is in
        // the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.d(TAG, "+++ onPause()");
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.d(TAG, "+++ onStop()");
        // Ends the session that onStart began, so a pause without a stop keeps it open.
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "+++ onDestroy()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The home item closes this screen; MainActivity overrides this method so that home drives
        // its drawer and back stack instead.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The support action bar is null when the theme provides none, and the setup is skipped in
        // that case.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static pass-through to the helper that the application class hands out.
     */
    protected static DbHelper getDbHelper() {
        return JewishApplication.getDbHelper();
    }

    protected static SettingsManager getSettingsManager() {
        return JewishApplication.getSettingsManager();
    }

}
