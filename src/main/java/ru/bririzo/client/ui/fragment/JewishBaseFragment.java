/*
 * Base for the app's fragments. It ties a SpiceManager for JewishHTTPService to the fragment's
 * start and stop. It keeps the fragment registered on the event bus only between onResume and
 * onPause, so subclass @Subscribe methods receive events only while it is resumed. It also
 * configures the action bar from the ShowActionBarCustomView annotation on the concrete class:
 * onCreate reads the annotation first, then initActionBar applies it, and subclasses may call
 * initActionBar again later. Activity results are forwarded to added child fragments. Helpers
 * provide toasts and the application's DbHelper and SettingsManager.
 */
package ru.bririzo.client.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;

import java.util.Date;
import java.util.List;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.db.DbHelper;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.service.JewishHTTPService;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

public class JewishBaseFragment extends Fragment {

    /**
     * getClass() resolves to the concrete subclass, so every log line carries that fragment's
     * simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Each fragment instance owns its own manager. It is started in onStart and stopped in onStop.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(JewishHTTPService.class);

    private ActionBarCustomView mActionBarCustomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "+++ onCreate()");

        setHasOptionsMenu(true);

        // Must run before initActionBar, which switches on mActionBarCustomView. A null field
        // would make that switch throw NullPointerException.
        extractActionBarProperty();
        initActionBar(); // устанавливаем заголовок фрагмента
    }

    @Override
    public void onStart() {
        LogHelper.d(TAG, "+++ onStart()");

        // The manager is started here, so requests issued from onResume onward run against a
        // started manager.
        mSpiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "+++ onResume()");

        // Registration and unregistration are paired across onResume and onPause, so the bus never
        // sees a double registration or an unregister without a register.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "+++ onPause()");

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        LogHelper.d(TAG, "+++ onStop()");

        // shouldStop is called only when the manager is running, so an onStop without a matching
        // start is a no-op.
        if (mSpiceManager.isStarted()) {
            mSpiceManager.shouldStop();
        }
        super.onStop();
    }

    // пробрасываем результат дочерним фрагментам, иначе они __не видят__ результаты работы onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getFragments() may return null or contain null slots. Both are skipped, and only
        // fragments still added receive the result.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    //----------------------------------------------------------------------------------------------
    // Protected Methods
    //----------------------------------------------------------------------------------------------

    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    private void extractActionBarProperty() {
        // The lookup is done on the runtime class, so the annotation on the subclass decides the
        // mode. Without it, the action bar is left untouched.
        final ShowActionBarCustomView customView = getClass().getAnnotation(ShowActionBarCustomView.class);
        if (customView != null) {
            mActionBarCustomView = customView.customActionView();
        } else {
            mActionBarCustomView = ActionBarCustomView.NONE;
        }
    }

    /**
     * Инициализация ActionBar.
     */
    protected void initActionBar() {

        // The host activity must be a JewishBaseActivity, otherwise this cast throws
        // ClassCastException.
        final JewishBaseActivity activity = (JewishBaseActivity) getActivity();
        final ActionBar actionBar = activity.getSupportActionBar();

        switch (mActionBarCustomView) {
            // Any value not listed falls through to NONE. The action bar then keeps whatever the
            // previously shown fragment configured.
            default:
            case NONE:
                // оставляем, как есть
                break; // ничего не нужно делать

            case SHOW_JEWISH_LOGO:
                final LayoutInflater inflater = LayoutInflater.from(activity);
                // The view is inflated without a parent, so its layout params are supplied
                // explicitly when it is set as the custom view.
                final TextView logoText = (TextView)
                        inflater.inflate(R.layout.jewish_logo_view, null, false);
                if (logoText != null) {
                    // The logo text is the current date formatted by DateUtils with " | " as the
                    // separator, so it reflects the moment initActionBar runs.
                    logoText.setText(DateUtils.getDateInMixFormat(new Date(System.currentTimeMillis()), " | "));

                    final ActionBar.LayoutParams layoutParams =
                            new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    actionBar.setCustomView(logoText, layoutParams);
                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
                }
                break;

            case SHOW_CUSTOM_TITLE:
                final TextViewHolo customTitleTextView = new TextViewHolo(activity);
                // The title comes from the activity, so callers must set the activity title before
                // this runs. JewishMapsFragment does so before super.onCreate.
                customTitleTextView.setText(activity.getTitle());
                customTitleTextView.setTextColor(getResources().getColor(R.color.white));
                customTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                // The font is loaded from assets on each call to initActionBar.
                final Typeface robotoFont = Typeface.createFromAsset(getResources().getAssets(), Constants.ROBOTO_FONT);
                customTitleTextView.setTypeface(robotoFont, Typeface.BOLD);

                final ActionBar.LayoutParams titleLayoutParams =
                        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.gravity = Gravity.CENTER;
                actionBar.setCustomView(customTitleTextView, titleLayoutParams);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                break;
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    protected DbHelper getDbHelper() {
        // These helpers only hand out the application-wide instances; no per-fragment copy is
        // created.
        return JewishApplication.getDbHelper();
    }

    protected SettingsManager getSettingsManager() {
        return JewishApplication.getSettingsManager();
    }

}
