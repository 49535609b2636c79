/*
 * Builds the library grid's book cells by overriding generateCustomView from EndlessBaseAdapter,
 * which is given the context and the book list. Each call takes the book at the position and fills
 * a cell with its title, author and cover.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ru.bririzo.client.R;

/**
 * Library grid: one cell per book with its cover, title and author, and the progress cell while
 * more pages can be loaded.
 */
public class BooksAdapter extends EndlessBaseAdapter<Books> {

    public BooksAdapter(Context context, ArrayList<Books> items) {
        super(context, items);
    }

    @Override
    protected View generateCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. A new one is inflated without attaching, because the
        // grid adds it itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_book_item, parent, false);
        }
        Books book = getItem(position);
        ((TextView) convertView.findViewById(R.id.book_title)).setText(book.getTitle());
        ((TextView) convertView.findViewById(R.id.book_author)).setText(book.getAuthor());
        // This runs on every bind, recycled or not, so the cell shows this book's cover rather
        // than the one it last held.
        ImageLoader.getInstance().displayImage(book.getCoverUrl(),
                (ImageView) convertView.findViewById(R.id.book_cover));
        return convertView;
    }
}
