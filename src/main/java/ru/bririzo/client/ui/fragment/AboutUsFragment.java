/*
 * Shows the about screen. onCreate sets the activity title, onCreateView inflates the layout, and
 * onViewCreated calls ButterKnife.inject to wire the four @OnClick views; onDestroyView calls
 * ButterKnife.reset to undo that binding. A single onClick dispatches on the view id: three ids
 * open a browser on a link read from string resources, and rate_us opens Google Play through
 * IntentUtils.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class AboutUsFragment extends JewishBaseFragment {

    public static Fragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Set activity title
        getActivity().setTitle(R.string.menu_about_us);

        // The title is set before super.onCreate runs; getActivity() is already non-null here
        // because the fragment is attached before onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @OnClick({R.id.site_link, R.id.facebook_link, R.id.twitter_link, R.id.rate_us})
    public void onClick(View view) {
        // A click from any id other than the four listed is ignored.
        switch (view.getId()) {
            case R.id.site_link:
                IntentUtils.openBrowser(getActivity(), getString(R.string.site_link));
                break;
            case R.id.facebook_link:
                IntentUtils.openBrowser(getActivity(), getString(R.string.facebook_link));
                break;
            case R.id.twitter_link:
                IntentUtils.openBrowser(getActivity(), getString(R.string.twitter_link));
                break;
            case R.id.rate_us:
                IntentUtils.openGooglePlay(getActivity());
            break;
        }
    }
}
