/*
 * Pager adapter that shows one page per NewsAtomEntry, each with the entry's title and an image
 * loaded through Universal Image Loader's shared ImageLoader. Each page's view is both added to
 * the container and returned as its key, which isViewFromObject compares by identity.
 */
package ru.bririzo.client.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsAtomEntry;

public class MaterialOfDayAdapter extends PagerAdapter {

    private final ArrayList<NewsAtomEntry> mMaterialOfDayList;

    private final LayoutInflater mInflater;

    public MaterialOfDayAdapter(Context context, ArrayList<NewsAtomEntry> materialOfDayList) {
        this.mMaterialOfDayList = materialOfDayList;
        this.mInflater = LayoutInflater.from(context);
    }

    public NewsAtomEntry getItem(int position) {
        // A bounds-checked lookup that returns null outside the list, unlike instantiateItem,
        // which indexes directly.
        return mMaterialOfDayList.size() > position && position >= 0 ? mMaterialOfDayList.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsAtomEntry item = mMaterialOfDayList.get(position);

        View view = mInflater.inflate(R.layout.material_of_day_page, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.title);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // The image loads asynchronously into the ImageView. ImageLoader must be initialised
        // before the first page is created.
        ImageLoader.getInstance().displayImage(item.imageSource, imageView);

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return mMaterialOfDayList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
