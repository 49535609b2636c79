/*
 * Binds a SearchFragment's result list and search field to its fields, and wires two clicks: an
 * item click on the list calls onItemClick with the position, and a click on a third view calls
 * cancel. Each missing id throws an IllegalStateException naming the field or method that needed
 * it. reset, reached through ButterKnife.reset in onDestroyView, nulls the two fields. The cancel
 * view has no field, so only its click listener refers to the fragment.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import ru.bririzo.client.ui.widget.holo.EditTextHolo;

public class SearchFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SearchFragment target, Object source)
    {
        View view;
        view = finder.findOptionalView(source, 2131296424);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131296424' for field 'mListView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            // The list's item listener passes on only the position; the parent, item view and id
            // are dropped.
            target.mListView = (ListView)view;
            ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                {
                    target.onItemClick(position);
                }

            });
        }
        view = finder.findOptionalView(source, 2131296452);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131296452' for field 'mEdtSearchText' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.mEdtSearchText = (EditTextHolo)view;
            // The cancel view is looked up only after the search field is found, because this
            // lookup sits inside that else branch.
            view = finder.findOptionalView(source, 2131296453);
            if (view == null)
            {
                throw new IllegalStateException("Required view with id '2131296453' for method 'cancel' was not found. If this view is optional add '@Optional' annotation.");
            }
            else
            {
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View clickedView)
                    {
                        target.cancel();
                    }

                });
                return;
            }
        }
    }

    public static void reset(SearchFragment target)
    {
        target.mListView = null;
        target.mEdtSearchText = null;
    }
}
