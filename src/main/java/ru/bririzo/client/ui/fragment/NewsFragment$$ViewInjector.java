/*
 * Binds three views of a NewsFragment layout to its fields and clears them again. inject looks up
 * each id in turn through the finder and throws an IllegalStateException at the first one missing,
 * so fields bound before that point stay set and later ones stay unset. reset nulls all three
 * fields so the fragment keeps no views once its view is destroyed.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import ru.bririzo.client.ui.widget.JewishViewPager;

public class NewsFragment$$ViewInjector
{
    /**
     * The nested else blocks fix the lookup order: indicator, then pager, then the
     * latest-materials layout. Each cast assumes the view found has that field's type.
     */
    public static void inject(ButterKnife.Finder finder, final NewsFragment target, Object source)
    {
        View view;
        view = finder.findOptionalView(source, 2131296472);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131296472' for field 'mCirclePageIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.mCirclePageIndicator = (CirclePageIndicator)view;
            view = finder.findOptionalView(source, 2131296471);
            if (view == null)
            {
                throw new IllegalStateException("Required view with id '2131296471' for field 'mMaterialOfDayPager' was not found. If this view is optional add '@Optional' annotation.");
            }
            else
            {
                target.mMaterialOfDayPager = (JewishViewPager)view;
                view = finder.findOptionalView(source, 2131296432);
                if (view == null)
                {
                    throw new IllegalStateException("Required view with id '2131296432' for field 'mLatestMaterialsLayout' was not found. If this view is optional add '@Optional' annotation.");
                }
                else
                {
                    target.mLatestMaterialsLayout = (LinearLayout)view;
                    return;
                }
            }
        }
    }

    /**
     * Reached through ButterKnife.reset in NewsFragment.onDestroyView.
     */
    public static void reset(NewsFragment target)
    {
        target.mCirclePageIndicator = null;
        target.mMaterialOfDayPager = null;
        target.mLatestMaterialsLayout = null;
    }
}
