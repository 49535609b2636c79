package ru.bririzo.client.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * A {@link TouchDelegate} that holds several, so one parent can widen the touch area of more than
 * one child. An event goes to the first delegate that takes it.
 */
public class TouchDelegateGroup extends TouchDelegate {

    private final ArrayList<TouchDelegate> mTouchDelegates = new ArrayList<TouchDelegate>();
    /**
     * The delegate that accepted the current gesture's down event. It receives that gesture's
     * moves and its up or cancel.
     */
    private TouchDelegate mCurrentTouchDelegate;

    public TouchDelegateGroup(View view) {
        // The empty Rect and the view passed to the base class go unused, because onTouchEvent is
        // overridden completely.
        super(new Rect(), view);
    }

    public void addTouchDelegate(TouchDelegate touchDelegate) {
        mTouchDelegates.add(touchDelegate);
    }

    public void clearTouchDelegates() {
        mTouchDelegates.clear();
        // Clearing this as well sends the rest of a gesture in progress nowhere.
        mCurrentTouchDelegate = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchDelegate delegate = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Delegates are asked in the order they were added, so the earliest one wins where
                // areas overlap.
                for (TouchDelegate touchDelegate : mTouchDelegates) {
                    if (touchDelegate.onTouchEvent(event)) {
                        mCurrentTouchDelegate = touchDelegate;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                delegate = mCurrentTouchDelegate;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                delegate = mCurrentTouchDelegate;
                // Cleared on up or cancel, so the next gesture starts with no owner.
                mCurrentTouchDelegate = null;
                break;
        }
        // A move with no owner, or any other action such as a second pointer's down, is reported
        // as not handled.
        return delegate != null && delegate.onTouchEvent(event);
    }
}
