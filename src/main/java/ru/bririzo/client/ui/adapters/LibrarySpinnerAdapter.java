/*
 * Shows book categories in a spinner through the platform's two spinner layouts. The closed
 * spinner and its drop-down list differ only in the layout passed to bindName, which writes the
 * category's name.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bririzo.client.models.BooksCategories;

/**
 * Book categories for the library's spinner, each shown by its name.
 */
public class LibrarySpinnerAdapter extends JewishBaseAdapter<BooksCategories> {

    public LibrarySpinnerAdapter(Context context, ArrayList<BooksCategories> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Both platform layouts are a bare TextView, which the cast relies on. A recycled view is
     * reused and only its text is replaced.
     */
    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
