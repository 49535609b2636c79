/*
 * Shows favourite places as rows with a name line and a description line built from address, phone
 * and e-mail. A caller-supplied listener handles clicks on the description. Each description view
 * carries its row's Place as a tag, so the shared listener can tell which place was tapped.
 * Backgrounds are picked by position so the rows form one grouped block.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class MyFavoritePlacesAdapter extends JewishBaseAdapter<Place> {
    /**
     * One listener is shared by the description views of all rows.
     */
    private View.OnClickListener mOnClickListener;

    public MyFavoritePlacesAdapter(Context ctx, ArrayList<Place> items, View.OnClickListener listener) {
        super(ctx, items);
        mOnClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_my_favorite_places, parent, false);
            // The holder binds its views and attaches the listener once per inflated row, and
            // recycled rows reuse it.
            viewHolder = new ViewHolder(convertView, mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Place item = getItem(position);
        viewHolder.title.setText(item.name);

        final StringBuilder builder = new StringBuilder();
        // The address is always followed by "; ". A phone adds "phone; " and an e-mail is added
        // without a separator, so address "A", no phone and e-mail "e" give "A; e".
        builder.append(item.address).append("; ");

        if (!TextUtils.isEmpty(item.phoneNumber)) {
            builder.append(item.phoneNumber).append("; ");
        }

        if (!TextUtils.isEmpty(item.email)) {
            builder.append(item.email);
        }

        viewHolder.description.setText(builder.toString());
        // The tag is reset on every bind, so after recycling the listener sees the Place of the
        // current row.
        viewHolder.description.setTag(item);

        // A single row gets the standalone background. With three rows, positions 0, 1 and 2 get
        // the top, middle and bottom backgrounds.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.view_white_row);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.view_white_top_row);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.view_white_bottom_row);
        } else {
            convertView.setBackgroundResource(R.drawable.view_white_middle_row);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.title)
        TextViewHolo title;

        @InjectView(R.id.description)
        TextViewHolo description;

        public ViewHolder(View view, View.OnClickListener listener) {
            // The description field is only set after inject, so the listener must be attached
            // after it.
            ButterKnife.inject(this, view);
            description.setOnClickListener(listener);
        }
    }
}
