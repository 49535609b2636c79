/*
 * Page view whose height is always 81% of its measured width. It reports single taps as item
 * clicks. A touch listener feeds every event to a gesture detector and asks the parent not to
 * intercept. It returns false, so normal paging still happens.
 */
package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class JewishViewPager extends ViewPager {

  private GestureDetector mGestureDetector;

  private OnItemClickListener mOnItemClickListener;

  public JewishViewPager(Context context) {
    super(context);
    init(context);
  }

  public JewishViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    mGestureDetector = new GestureDetector(context, new JewishOnGestureListener());
    // Every touch passes through this listener before the pager handles it.
    setOnTouchListener(new JewishOnTouchListener());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    // A first pass gives the width; the second fixes the height exactly, e.g. width 1000 gives
    // height 810.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * 0.81), MeasureSpec.EXACTLY));
  }

  private class JewishOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (mOnItemClickListener != null) {
        // No page index is passed; the listener must ask the pager for its current item.
        mOnItemClickListener.onClick();
      }
      return super.onSingleTapUp(e);
    }

  }

  private class JewishOnTouchListener implements OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      mGestureDetector.onTouchEvent(event);
      // Keeps scrolling parents from taking over swipes meant for the pager.
      getParent().requestDisallowInterceptTouchEvent(true);
      // Not consuming the event leaves it to ViewPager's own paging.
      return false;
    }

  }

  public OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {

    public void onClick();
  }

}
