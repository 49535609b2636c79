/*
 * Feeds a wheel widget with a fixed array of texts. The base text adapter builds the views from
 * getItemText, and getItem then sets their weight, so that only the chosen entry stands out.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel items from a list of texts, e.g. month names; the item at currentIndex is shown bold.
 */
public class DateArrayWheelAdapter extends AbstractWheelTextAdapter {

    private final String[] mItems;
    /**
     * This is the index shown bold. An index outside 0 to length-1, such as -1, leaves every item
     * normal.
     */
    private final int mCurrentIndex;

    public DateArrayWheelAdapter(Context context, String[] items, int currentIndex) {
        super(context);
        mItems = items;
        mCurrentIndex = currentIndex;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mItems[index];
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getItem(index, convertView, parent);
        // The weight is set on every call, not only for the current index, because the view may be
        // recycled from a bold item. For example, with currentIndex 2, item 5 reusing item 2's
        // view goes back to normal.
        view.setTypeface(null, index == mCurrentIndex ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
