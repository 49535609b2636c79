/*
 * Binds MainActivity's annotated field and click handler to views found in a layout source. inject
 * looks up one view for the drawer layout field and ten views whose clicks all go to onMenuClick.
 * Each click passes the clicked view, so the handler can branch on its id. If any view is not
 * found, binding stops with an IllegalStateException naming the id and the member. MainActivity
 * calls ButterKnife.inject(this) right after setContentView, which leads here, so the layout must
 * already be set. reset clears the field again.
 */
package ru.bririzo.client.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
    /**
     * A missing view throws before the later ones are bound, so listeners on earlier views may
     * already be set when binding fails.
     */
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        View view;
        // findOptionalView returns null instead of throwing, so each required view gets its own
        // check and message here.
        view = finder.findOptionalView(source, 2131296338);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296338' for field 'mDrawerLayout' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            // Unchecked cast: a view of another class under this id fails with a
            // ClassCastException, not the message above.
            target.mDrawerLayout = (DrawerLayout) view;
        }
        view = finder.findOptionalView(source, 2131296345);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296345' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            // Each listener forwards the clicked view itself. onMenuClick compares that view's id
            // with the section shown, so one handler serves all ten items.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296346);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296346' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296347);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296347' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296348);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296348' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296349);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296349' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296353);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296353' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296350);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296350' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296354);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296354' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        view = finder.findOptionalView(source, 2131296351);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296351' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
        // Last of ten click bindings; they differ only in the view id looked up.
        view = finder.findOptionalView(source, 2131296352);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296352' for method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    View view
                ) {
                    target.onMenuClick(view);
                }
            });
        }
    }

    /**
     * Clears only the field; the click listeners set on the views stay in place.
     */
    public static void reset(MainActivity target) {
        target.mDrawerLayout = null;
    }
}
