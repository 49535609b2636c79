/*
 * Shows a category menu and swaps one child fragment per selected category into the content area.
 * Once the view exists, the menu is filled with one entry per item of the static category list, in
 * list order, so a child's index in the menu layout equals its index in that list; onClick and
 * updateCheckView rely on this match. The selected index lives in an instance field, not the saved
 * state bundle, so it carries over when this same instance rebuilds its view. The selected
 * category also sets the menu's background gradient, and its entry is drawn bold.
 */
package ru.bririzo.client.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.LinkedList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsCategory;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.widget.MainMenuView;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * Фрагмент статей с категорией
 */

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_JEWISH_LOGO)
public class ArticlesByCategoryFragment extends JewishBaseFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated and nulled in onDestroyView; using it outside that span hits null.
     */
    @InjectView(R.id.menu)
    LinearLayout mMenuLayout;

    /**
     * Static and shared by all instances; its order defines the menu order and the position
     * indices used by onClick and updateCheckView.
     */
    private static final LinkedList<NewsCategory> sMenuItems = new LinkedList<>();

    static {
        sMenuItems.add(NewsCategory.MainNews);
        sMenuItems.add(NewsCategory.MainNewsAnnouncement);
        sMenuItems.add(NewsCategory.ThemeOfDay);
        sMenuItems.add(NewsCategory.Israel);
        sMenuItems.add(NewsCategory.Culture);
        sMenuItems.add(NewsCategory.Columnistica);
        sMenuItems.add(NewsCategory.Tradition);
        sMenuItems.add(NewsCategory.History);
        sMenuItems.add(NewsCategory.LifeStyle);
        sMenuItems.add(NewsCategory.JewishKitchen);
        sMenuItems.add(NewsCategory.Humor);
    }

    /**
     * Loaded for each created view and dropped in onDestroyView.
     */
    private Typeface mRobotoFont;
    /**
     * Starts at 0, so a new fragment opens the first list entry, MainNews.
     */
    private int mCurrentPosition;

    public static Fragment newInstance() {
        return new ArticlesByCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_articles_by_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        // Must be loaded before updateCheckView, which applies this font to every menu entry.
        mRobotoFont = Typeface.createFromAsset(getResources().getAssets(), Constants.ROBOTO_FONT);
        // The menu must be filled before updateCheckView, which walks and casts its children.
        fillMenu(mMenuLayout);
        updateCheckView(mCurrentPosition);
        showFragment(sMenuItems.get(mCurrentPosition));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mMenuLayout through the generated injector's reset.
        ButterKnife.reset(this);
        mRobotoFont = null;
    }

    /**
     * Обрабатывает нажатие в меню
     *
     * @param v нажатый View
     */
    @Override
    public void onClick(View v) {
        // The tag is the category attached in fillMenu, and the index is the entry's place in the
        // menu, which is also its index in sMenuItems.
        NewsCategory category = (NewsCategory) v.getTag();
        int position = mMenuLayout.indexOfChild(v);
        // Clicking the already selected entry does nothing. For example, with index 2 (ThemeOfDay)
        // selected, clicking Israel at index 3 stores 3, restyles the menu and shows a
        // NewsFragment for Israel.
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            updateCheckView(mCurrentPosition);
            showFragment(category);
        }
    }

    private void showFragment(NewsCategory category) {
        Fragment fragment;
        // MainNewsAnnouncement gets its own fragment type; every other category goes through
        // NewsFragment.newInstance.
        switch (category) {
            case MainNewsAnnouncement:
                fragment = new NewsAnnouncementFragment();
                break;
            default:
                fragment = NewsFragment.newInstance(category);
                break;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replace removes the child previously added to this container, so one category fragment
        // is shown at a time.
        transaction.replace(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_UNSET);
        // Allowing state loss means a commit after the host saved its state does not throw, but
        // the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Заполняет меню начальными данными
     *
     * @param menu Layout
     */
    private void fillMenu(ViewGroup menu) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (NewsCategory category : sMenuItems) {
            // The entry is inflated against menu to get its layout params but not attached, so it
            // is added explicitly at the end.
            MainMenuView textView = (MainMenuView) inflater.inflate(R.layout.main_menu_item_view, menu, false);
            textView.setLineColor(getResources().getColor(category.getColor()));
            textView.setText(category.getTitle());
            textView.setOnClickListener(this);
            textView.setTag(category);
            menu.addView(textView);
        }
    }

    /**
     * Задает нужные цвета и стили в меню в соответствии с выбранной позицией
     *
     * @param position выбранная позиция в меню
     */
    private void updateCheckView(int position) {
        NewsCategory category = sMenuItems.get(position);
        // A two-stop vertical gradient running from the category's start color at the top to its
        // end color at the bottom.
        int[] gradientColor = new int[]{getResources().getColor(category.getStartColor()), getResources().getColor(category.getEndColor())};
        GradientDrawable menuDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColor);
        // setBackground exists only from API 16 on; older versions need the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mMenuLayout.setBackground(menuDrawable);
        } else {
            //noinspection deprecation
            mMenuLayout.setBackgroundDrawable(menuDrawable);
        }
        int size = mMenuLayout.getChildCount();
        Typeface typeBold = mRobotoFont;
        // Both variants use the same font; the weight comes from the style argument. With position
        // 3, child 3 becomes bold and all others normal.
        Typeface typeNormal = mRobotoFont;
        for (int i = 0; i < size; i++) {
            // The cast relies on every child having been added by fillMenu.
            TextView textView = (TextView) mMenuLayout.getChildAt(i);

            if (position == i) {
                textView.setTypeface(typeBold, Typeface.BOLD);
            } else {
                textView.setTypeface(typeNormal, Typeface.NORMAL);
            }
        }
    }

}
