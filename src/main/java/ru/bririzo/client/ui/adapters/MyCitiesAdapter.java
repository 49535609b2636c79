/*
 * Shows the user's chosen cities as rows of formatted text, each row reading city name, region and
 * country from a Country/City pair. Backgrounds are picked by position so that the rows form one
 * grouped block.
 */
package ru.bririzo.client.ui.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo;

public class MyCitiesAdapter extends JewishBaseAdapter<Pair<Country, City>> {

    private String itemTextFormat;
    public MyCitiesAdapter(Activity ctx, ArrayList<Pair<Country, City>> items) {
        super(ctx, items);
        // The format string is filled with three arguments in this order: city name, region name
        // and country name.
        itemTextFormat = ctx.getString(R.string.settings_search_cities_item_format);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_cities_item, parent, false);
        }

        // The layout's root view must be a CheckedTextViewHolo.
        CheckedTextViewHolo view = (CheckedTextViewHolo) convertView;

        Pair<Country, City> item = getItem(position);

        view.setText(String.format(itemTextFormat, item.second.name, item.second.regionName, item.first.name));

        // A single row gets the standalone background. With three rows, positions 0, 1 and 2 get
        // the top, middle and bottom backgrounds.
        if (getCount() == 1) {
            view.setBackgroundResource(R.drawable.view_white_row);
        } else if (position == 0) {
            view.setBackgroundResource(R.drawable.view_white_top_row);
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.view_white_bottom_row);
        } else {
            view.setBackgroundResource(R.drawable.view_white_middle_row);
        }

        return convertView;
    }
}
