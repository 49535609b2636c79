/*
 * Shows a list of named times with an optional comment, keeping a view holder in each row's tag so
 * recycled rows skip the findViewById lookups. Comments are wrapped in a format string read once
 * in the constructor, and clock times are rendered in the time zone supplied by the caller rather
 * than the device's. The last item is treated apart: its time goes through
 * DateUtils.getMinutesString with the minutes label made visible, while other rows show a clock
 * time or the unknown string. The first, middle and last rows get distinct backgrounds.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.TimeZone;

import ru.bririzo.client.R;
import ru.bririzo.client.models.ZmanimHolder;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.DateUtils;

public class ZmanimAdapter extends JewishBaseAdapter<ZmanimHolder> {

    /**
     * Applied with String.format to non-empty comments only, fetched once so getView need not read
     * the resource for each row.
     */
    private String mCommentFormat;
    private TimeZone mTimeZone;

    public ZmanimAdapter(Context ctx, ArrayList<ZmanimHolder> items, TimeZone timeZone) {
        super(ctx, items);

        mCommentFormat = ctx.getString(R.string.zmanim_item_comment_format);
        mTimeZone = timeZone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if(view == null) {
            view = mInflater.inflate(R.layout.list_item_zmanim, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextViewHolo) view.findViewById(R.id.tv_zmanim_name);
            viewHolder.comment = (TextViewHolo) view.findViewById(R.id.tv_zmanim_comment);
            viewHolder.time = (TextViewHolo) view.findViewById(R.id.tv_zmanim_time);
            viewHolder.timeMin = (TextViewHolo) view.findViewById(R.id.tv_zmanim_time_min);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ZmanimHolder item = getItem(position);
        viewHolder.name.setText(item.name);
        // Clearing the text for an empty comment matters because a recycled row would otherwise
        // keep the previous item's comment.
        if (TextUtils.isEmpty(item.comment))
            viewHolder.comment.setText(null);
        else
            viewHolder.comment.setText(String.format(mCommentFormat, item.comment));

        // With a single item lastPos is 0, so that row takes the minutes branch here but gets the
        // top background below, since position 0 is checked first.
        int lastPos = getCount() - 1;
        if (lastPos == position) {
            viewHolder.time.setText(DateUtils.getMinutesString(item.time));
            viewHolder.timeMin.setVisibility(View.VISIBLE);
        } else {
            if (item.time != null) {
                viewHolder.time.setText(DateUtils.getTime(mTimeZone, item.time));
            } else {
                viewHolder.time.setText(R.string.unknown);
            }
            // INVISIBLE keeps the minutes label's space in the layout, and setting it on every
            // bind undoes the VISIBLE left on a recycled row that was last before.
            viewHolder.timeMin.setVisibility(View.INVISIBLE);
        }

        if (position == 0)
            view.setBackgroundResource(R.drawable.zmanim_list_item_top_bg);
        else
        if (position == lastPos)
            view.setBackgroundResource(R.drawable.zmanim_list_teim_bottom_bg);
        else
            view.setBackgroundResource(R.drawable.zmanim_list_item_middle_bg);

        return view;
    }

    public static class ViewHolder {
        public TextViewHolo name;
        public TextViewHolo comment;
        public TextViewHolo time;
        public TextViewHolo timeMin;
    }
}
