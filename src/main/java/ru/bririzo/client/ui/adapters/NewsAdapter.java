/*
 * Renders news entries as single-TextView list rows. getView hands each item to the static
 * getNewsRow, which reuses or inflates the row and formats the entry's publication time in the
 * device's default time zone. It then HTML-escapes the title, places both into the news_item
 * format string, and parses the result as HTML for display.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TimeZone;

import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.utils.DateUtils;

public class NewsAdapter extends JewishBaseAdapter<NewsAtomEntry> {

    public NewsAdapter(Context ctx, ArrayList<NewsAtomEntry> objects) {
        super(ctx, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getNewsRow(mContext, mInflater, getItem(position), convertView, parent);
    }

    /**
     * Fills a list_item_news row with the entry's time and title; SearchAdapter's rows use it too.
     */
    static View getNewsRow(Context context, LayoutInflater inflater, NewsAtomEntry newsAtomEntry,
                           View convertView, ViewGroup parent) {
        TextView view;

        // A recycled row is reused as is, and the cast assumes the root of list_item_news is a
        // TextView.
        if (convertView == null) {
            view = (TextView) inflater.inflate(R.layout.list_item_news, parent, false);
        } else {
            view = (TextView) convertView;
        }

        String time = DateUtils.getTime(TimeZone.getDefault(), newsAtomEntry.publicationDate);
        // Escaping the title first makes characters such as < or & in it show as text instead of
        // being read as markup by Html.fromHtml below, while any markup in the news_item format
        // string is still interpreted.
        String title = TextUtils.htmlEncode(newsAtomEntry.title);
        String newsItem = String.format(context.getString(R.string.news_item), time, title);

        view.setText(Html.fromHtml(newsItem));

        return view;
    }
}
