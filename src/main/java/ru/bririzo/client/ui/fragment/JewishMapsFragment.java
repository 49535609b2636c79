/*
 * Shows a horizontal menu of map sections above a content area that holds the selected section's
 * child fragment. sMenuItems fixes the order: 0 is search, 1 is my places, 2 is add place.
 * fillMenu adds one view per item in that order, so a menu child's index equals its list index.
 * mCurrentPosition holds the selection. onViewCreated builds the menu, highlights the selection
 * and shows its fragment, while onClick and the OpenMyFavoritePlacesEvent subscriber change it
 * later. The event arrives only while the base class keeps the fragment registered on the bus,
 * between onResume and onPause.
 */
package ru.bririzo.client.ui.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenMyFavoritePlacesEvent;
import ru.bririzo.client.models.JewishMenuItem;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.fragment.maps.AddPlaceFragment;
import ru.bririzo.client.ui.fragment.maps.MyFavoritePlacesFragment;
import ru.bririzo.client.ui.fragment.maps.SearchMapListFragment;
import ru.bririzo.client.ui.widget.MainMenuView;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * По позиции @mCurrentPosition выбирается дочерний content фрагмент
 * и отмечается соответствующий пункт меню.
 */
@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class JewishMapsFragment extends JewishBaseFragment implements View.OnClickListener {

    /**
     * Static, so it is filled once per process and shared by all instances. Positions used
     * elsewhere, such as 1 in the event handler, depend on this order.
     */
    private static final ArrayList<JewishMenuItem> sMenuItems = new ArrayList<>();

    static {
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_search, SearchMapListFragment.class));
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_my_places, MyFavoritePlacesFragment.class));
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_add_place, AddPlaceFragment.class));
    }

    @InjectView(R.id.menu)
    LinearLayout mMenuLayout;

    /**
     * Starts at 0, so the first view shows search. It lives on the instance, so a recreated view
     * on the same fragment restores the last selection.
     */
    private int mCurrentPosition; // текущий дочерний контейнер (дочерний фрагмент)

    private int mDefaultLineColor;
    private int mSelectedLineColor;
    private Typeface robotoFont;

    public static Fragment newInstance() {
        return new JewishMapsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate because the base class calls initActionBar there.
        // With SHOW_CUSTOM_TITLE, that method reads the activity title.
        getActivity().setTitle(R.string.menu_jewish_map);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jewish_maps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        final Resources r = getResources();

        // The font and colours are loaded before fillMenu and updateCheckView, which both read
        // them.
        robotoFont = Typeface.createFromAsset(r.getAssets(), Constants.ROBOTO_FONT);
        mDefaultLineColor = r.getColor(R.color.calendar_default_menu_line);
        mSelectedLineColor = r.getColor(R.color.calendar_selected_menu_line);

        // The menu must be filled before updateCheckView, which walks mMenuLayout's children. On
        // an empty layout no item would be highlighted.
        fillMenu(mMenuLayout);
        updateCheckView(mCurrentPosition);

        // The child fragment is replaced each time the view is created, so a new instance of the
        // selected section is shown.
        showFragment(sMenuItems.get(mCurrentPosition).getContentFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    //----------------------------------------------------------------------------------------------
    // Subscribers
    //----------------------------------------------------------------------------------------------

    @Subscribe
    public void openMyFavoritePlacesEvent(OpenMyFavoritePlacesEvent event) {
        // Position 1 is MyFavoritePlacesFragment in sMenuItems. Unlike onClick, this replaces the
        // child even when that section is already selected.
        mCurrentPosition = 1;
        updateCheckView(mCurrentPosition);
        showFragment(sMenuItems.get(mCurrentPosition).getContentFragment());
    }

    //----------------------------------------------------------------------------------------------
    // MENU Methods
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        final JewishMenuItem category = (JewishMenuItem) v.getTag();
        // The index in mMenuLayout matches the index in sMenuItems because fillMenu adds the items
        // in list order and nothing else is added to the layout.
        final int position = mMenuLayout.indexOfChild(v);

        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            updateCheckView(mCurrentPosition);
            showFragment(category.getContentFragment());

        } else if (position == 0){
            // повторное нажатие на "Поиск" в режиме карты снова показывает панель поиска
            SearchMapListFragment f = (SearchMapListFragment) getChildFragmentManager().findFragmentById(R.id.content);
            if (f.isMapsLook()) {
                f.setIsInMapsStatePanelHide(false); // показываем панель
                f.showSearchPanel(); // анимируем
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Private Methods
    //----------------------------------------------------------------------------------------------

    private void showFragment(Class<? extends Fragment> fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Fragment.instantiate builds a new instance from the class name each time, so a section's
        // child state is not kept across switches. The commit is applied asynchronously.
        transaction.replace(R.id.content, Fragment.instantiate(getActivity(), fragment.getName()));
        transaction.setTransition(FragmentTransaction.TRANSIT_UNSET);
        transaction.commit();
    }

    private void fillMenu(ViewGroup parent) {
        final int whiteColor = getResources().getColor(R.color.white);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (JewishMenuItem category : sMenuItems) {
            // Each menu view is inflated with the menu as parent for its layout params but is not
            // attached until addView.
            final MainMenuView textView = (MainMenuView)
                    inflater.inflate(R.layout.main_menu_item_view, parent, false);
            textView.setLineColor(mDefaultLineColor);
            textView.setText(category.getTitleRes());
            textView.setTextColor(whiteColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setOnClickListener(this);
            // The tag holds the menu item, which onClick uses to find the fragment class to show.
            textView.setTag(category);

            parent.addView(textView);
        }
    }

    /**
     * Highlights exactly the child at the given position with bold text and the selected line
     * colour, and resets all others. A position outside the child range leaves every item plain.
     */
    private void updateCheckView(int position) {
        final int size = mMenuLayout.getChildCount();

        for (int i = 0; i < size; i++) {
            final MainMenuView textView = (MainMenuView) mMenuLayout.getChildAt(i);

            if (position == i) {
                textView.setTypeface(robotoFont, Typeface.BOLD);
                textView.setLineColor(mSelectedLineColor);
            } else {
                textView.setTypeface(robotoFont, Typeface.NORMAL);
                textView.setLineColor(mDefaultLineColor);
            }
        }
    }
}
