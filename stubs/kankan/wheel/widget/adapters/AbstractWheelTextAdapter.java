// Stand-in for the android-wheel library's text adapter base, which no registry serves: the items
// of a WheelView as texts, each shown in a TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies a wheel's item count and texts; getItem makes the view of one item.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The view of item index: a centred TextView with the item's text, reusing convertView when it
     * is one.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        view.setText(getItemText(index));
        return view;
    }
}
