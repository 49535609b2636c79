/*
 * Lists place search results as rows with a name, a one-line description and an add-to-favorite
 * button, starting from an empty list. The two click listeners passed to the constructor are
 * attached once when a row is inflated and are shared by every row. On every bind, the description
 * and the button get the row's current Place as their tag, so a listener reads which place was
 * tapped from the clicked view.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.widget.holo.ImageViewHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class SearchMapResultAdapter extends JewishBaseAdapter<Place> {

    /**
     * Receives clicks on a row's description; the clicked view's tag holds the Place shown in that
     * row.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mAddToFavoriteListener;

    public SearchMapResultAdapter(Context ctx, View.OnClickListener onClickListener, View.OnClickListener addToFavoriteListener) {
        super(ctx, new ArrayList<Place>());

        mOnClickListener = onClickListener;
        mAddToFavoriteListener = addToFavoriteListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Listeners are attached only when a row is created, because a recycled row keeps them and
        // only the tags below change with the position.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_search_maps, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextViewHolo) view.findViewById(R.id.title);
            viewHolder.description = (TextViewHolo) view.findViewById(R.id.description);
            viewHolder.description.setOnClickListener(mOnClickListener);
            viewHolder.addToFavorite = (ImageViewHolo) view.findViewById(R.id.btn_add);
            viewHolder.addToFavorite.setOnClickListener(mAddToFavoriteListener);

            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Place place = getItem(position);
        viewHolder.addToFavorite.setTag(place);
        // The button is disabled for places already marked favorite, so the favorite listener only
        // fires for places not yet saved.
        viewHolder.addToFavorite.setEnabled(!place.isFavorite);
        viewHolder.title.setText(place.name);
        StringBuilder builder = new StringBuilder();
        builder.append(place.address).append("; ");
        if (!TextUtils.isEmpty(place.phoneNumber))
            builder.append(place.phoneNumber).append("; ");
        if (!TextUtils.isEmpty(place.email))
            builder.append(place.email);
        viewHolder.description.setText(builder.toString());
        viewHolder.description.setTag(place);

        //Set background
        if (getCount() == 1)
            view.setBackgroundResource(R.drawable.view_white_row);
        else
        if (position == 0)
            view.setBackgroundResource(R.drawable.view_white_top_row);
        else
        if (position == getCount() - 1)
            view.setBackgroundResource(R.drawable.view_white_bottom_row);
        else
            view.setBackgroundResource(R.drawable.view_white_middle_row);

        return view;
    }

    private static class ViewHolder {
        TextViewHolo title;
        TextViewHolo description;
        ImageViewHolo addToFavorite;
    }
}
