// Stand-in for the android-wheel library's WheelView, which no registry serves: a picker that shows
// the current item of its adapter between a "previous" and a "next" button instead of a spinning
// drum. A change of the current item, by a button or setCurrentItem, is told to the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A vertical picker: "▲" steps to the previous item, "▼" to the next one.
 */
public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final FrameLayout itemFrame;
    private final TextView previousButton;
    private final TextView nextButton;
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        previousButton = createButton("▲", -1);
        itemFrame = new FrameLayout(context);
        nextButton = createButton("▼", 1);
        addView(previousButton);
        addView(itemFrame);
        addView(nextButton);
    }

    private TextView createButton(String text, final int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(20);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem + step);
            }
        });
        return button;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        invalidateWheel(true);
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item index if the adapter has it; a real change is told to every listener.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidateWheel(false);
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Shows the current item again; clearCaches drops the old item view.
     */
    public void invalidateWheel(boolean clearCaches) {
        View old = clearCaches || itemFrame.getChildCount() == 0 ? null : itemFrame.getChildAt(0);
        itemFrame.removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (currentItem >= 0 && currentItem < count) {
            itemFrame.addView(viewAdapter.getItem(currentItem, old, itemFrame));
        }
        previousButton.setEnabled(currentItem > 0);
        nextButton.setEnabled(currentItem < count - 1);
    }
}
