/*
 * Base for lists that load more rows on demand. While mCanListMore is true, one extra row is added
 * after the items and shown as a progress view. Binding that row calls the OnMoreLoadListener.
 * Subclasses draw the real rows in generateCustomView, and setCanListMore adds or removes the
 * extra row and redraws.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.bririzo.client.R;

public abstract class EndlessBaseAdapter<T> extends BaseAdapter {

    /**
     * Three types are declared, but getItemViewType only returns TYPE_CUSTOM or TYPE_PROGRESS.
     */
    protected static final int TYPE_COUNT = 3;

    protected static final int TYPE_CUSTOM = 1;
    protected static final int TYPE_PROGRESS = 2;

    @NotNull
    protected final List<T> mItems;

    @NotNull
    protected final Context mContext;

    protected final LayoutInflater mInflater;
    protected boolean mCanListMore = false;
    private OnMoreLoadListener mOnMoreLoadListener;

    public EndlessBaseAdapter(@NotNull Context context, @NotNull List<T> items) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // With 10 items and mCanListMore true the count is 11, and position 10 is the progress
        // row.
        return  mCanListMore ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for the progress row and for any position outside the list.
        return position < mItems.size() && position >= 0 ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_PROGRESS:
                if (mOnMoreLoadListener != null) {
                    // The listener fires each time the progress row is bound, not once, so it may
                    // get repeated calls while that row stays on screen.
                    mOnMoreLoadListener.onMoreLoad();
                }
                // convertView is ignored here, and a new progress view is inflated on every bind.
                convertView = generateProgressView(parent);
                break;
            default:
                convertView = generateCustomView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    protected View generateProgressView(ViewGroup parent) {
        return mInflater.inflate(R.layout.adapter_progress_view, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Continuing the example, only position 10 of 11 is TYPE_PROGRESS. When mCanListMore is
        // false, every position is TYPE_CUSTOM.
        return mCanListMore && position == getCount() - 1 ? TYPE_PROGRESS : TYPE_CUSTOM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // The progress row cannot be clicked.
        return getItemViewType(position) != TYPE_PROGRESS;
    }

    /**
     * Only called for positions below mItems.size(), because the progress row is handled before
     * this.
     */
    protected abstract View generateCustomView(int position, View convertView, ViewGroup parent);

    public void setOnMoreLoadListener(OnMoreLoadListener moreLoadListener) {
        mOnMoreLoadListener = moreLoadListener;
    }

    public void setCanListMore(boolean mCanListMore) {
        this.mCanListMore = mCanListMore;
        // Redraws so the progress row appears or disappears at once.
        notifyDataSetChanged();
    }

    public boolean isCanListMore() {
        return mCanListMore;
    }

    public interface OnMoreLoadListener {
        void onMoreLoad();
    }

    @NotNull
    public List<T> getItems() {
        // Returns the adapter's own list, so changes made through it need notifyDataSetChanged to
        // show.
        return mItems;
    }
}
