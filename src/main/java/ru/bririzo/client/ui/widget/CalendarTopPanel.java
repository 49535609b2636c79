/*
 * Top bar of a calendar with a title and previous and next buttons. It inflates its children
 * itself, finds them in onFinishInflate, and forwards button clicks to one navigation listener.
 * After each layout that changes its size, it widens the tap area of both buttons by a fixed
 * margin through one TouchDelegateGroup.
 */
package ru.bririzo.client.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.bririzo.client.R;
import ru.bririzo.client.utils.TouchDelegateGroup;

public class CalendarTopPanel extends LinearLayout {

  private TextView mTitleView;
  private View mPreviousView;
  private View mNextView;
  private OnNavigationClickListener mOnNavigationClickListener;
  /**
   * Start at -1 so the first layout always builds the touch delegates.
   */
  private int mPreviousWidth = -1;
  private int mPreviousHeight = -1;

  private TouchDelegateGroup mTouchDelegateGroup;
  private int mTouchAddition;

  /**
   * Extra tap margin in dp on each side of a button.
   */
  private static final int TOUCH_ADDITION = 20;

  public CalendarTopPanel(Context context) {
    super(context);
    init(context);
    // Created in code, not inflated, so nothing else calls onFinishInflate to find the children.
    onFinishInflate();
  }

  public CalendarTopPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public CalendarTopPanel(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context ctx) {
    mTouchDelegateGroup = new TouchDelegateGroup(this);
    // Turns the dp margin into pixels: at density 2.0, 20dp becomes 40px.
    mTouchAddition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOUCH_ADDITION,
                                                     ctx.getResources().getDisplayMetrics());

    // Adds the panel's children into this layout; onFinishInflate then looks them up by id.
    LayoutInflater.from(ctx).inflate(R.layout.calendar_top_panel, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mPreviousView = findViewById(R.id.previous);
    mPreviousView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (null != mOnNavigationClickListener) {
          mOnNavigationClickListener.onPreviousButtonClick();
        }
      }
    });
    mNextView = findViewById(R.id.next);
    mNextView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (null != mOnNavigationClickListener) {
          mOnNavigationClickListener.onNextButtonClick();
        }
      }

    });
    mTitleView = (TextView) findViewById(R.id.date);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    final int w = r - l;
    final int h = b - t;

    // Hit rects depend on where the buttons were placed, so the delegates are rebuilt only when
    // the size changes.
    if (w != mPreviousWidth || h != mPreviousHeight) {
      mPreviousWidth = w;
      mPreviousHeight = h;

      // Cleared first so old rects do not pile up with the new ones.
      mTouchDelegateGroup.clearTouchDelegates();
      addTouchDelegate(mPreviousView);
      addTouchDelegate(mNextView);
      // The group lets this view hold both buttons' delegates, since a view takes only one
      // TouchDelegate.
      setTouchDelegate(mTouchDelegateGroup);
    }

  }

  /**
   * Widens the child's hit rect on every side: a rect (10,10,50,50) with a 40px margin becomes
   * (-30,-30,90,90), and taps inside it are sent to the child.
   */
  private void addTouchDelegate(View delegateView) {
    Rect bounds = new Rect();
    delegateView.getHitRect(bounds);

    bounds.top -= mTouchAddition;
    bounds.left -= mTouchAddition;
    bounds.right += mTouchAddition;
    bounds.bottom += mTouchAddition;

    mTouchDelegateGroup.addTouchDelegate(new TouchDelegate(bounds, delegateView));
  }

  /**
   * Needs the title view found in onFinishInflate.
   */
  public void setTitle(String title) {
    mTitleView.setText(title);
  }

  public void setOnNavigationClickListener(OnNavigationClickListener listener) {
    this.mOnNavigationClickListener = listener;
  }

  public interface OnNavigationClickListener {

    public void onPreviousButtonClick();

    public void onNextButtonClick();
  }
}
