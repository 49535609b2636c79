/*
 * Slides the panel up from below its own area while fading it in (show), and back down while
 * fading it out (hide). Only one animation runs at a time, held in currentShowAnim. Any running
 * animation is ended before a new one starts, so its end listener settles the state first. While
 * hiding, the panel intercepts touches and blocks descendant focus, then restores the earlier
 * transitioning flag. Both calls do nothing while the panel is locked.
 */
package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CalendarBottomPanel extends NineFrameLayout {

  /**
   * The running show or hide animation; null when idle, cleared by both end listeners.
   */
  private Animator currentShowAnim;

  private boolean isTransitioning;
  /**
   * Transitioning flag saved when a hide starts, restored when it ends.
   */
  private boolean cachedTransitioning;

  private boolean mLocked = false;

  public CalendarBottomPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void show() {
    if (currentShowAnim != null) {
      // Ending here runs the listener at once, for example a pending hide sets GONE, so the
      // visibility check below sees the settled state.
      currentShowAnim.end();
    }
    if (getVisibility() != VISIBLE && !mLocked) {
      setAlpha(0);
      setVisibility(VISIBLE);
      // Starts one full height down, so a panel 120px tall slides from translationY 120 to 0.
      setTranslationY(getHeight());
      final AnimatorSet anim = new AnimatorSet();
      anim.play(ObjectAnimator.ofFloat(this, "alpha", 1))
          .with(ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0));
      anim.addListener(showListener);
      currentShowAnim = anim;
      anim.start();
    }
  }

  private final Animator.AnimatorListener showListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animation) {
      currentShowAnim = null;
      requestLayout();
    }
  };

  public void hide() {
    if (currentShowAnim != null) {
      currentShowAnim.end();
    }
    if (getVisibility() != GONE && !mLocked) {
      setAlpha(1);
      // Saved before the hide forces transitioning on, so the end listener can put back what the
      // caller had set.
      cachedTransitioning = isTransitioning;
      setTransitioning(true);
      final AnimatorSet anim = new AnimatorSet();
      anim.play(ObjectAnimator.ofFloat(this, "alpha", 0))
          .with(ObjectAnimator.ofFloat(this, "translationY", 0, getHeight()));
      anim.addListener(hideListener);
      currentShowAnim = anim;
      anim.start();
    }
  }

  private final Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animation) {
      // Resets the offset left by the hide so the GONE panel keeps no translation.
      setTranslationY(0);
      setVisibility(GONE);
      setTransitioning(cachedTransitioning);
      currentShowAnim = null;
    }
  };

  public void setTransitioning(boolean isTransitioning) {
    this.isTransitioning = isTransitioning;
    // Blocks focus from reaching children while transitioning, so keys cannot act on a panel that
    // is leaving.
    this.setDescendantFocusability(isTransitioning ? FOCUS_BLOCK_DESCENDANTS :
        FOCUS_AFTER_DESCENDANTS);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // While transitioning, every touch is taken here and never reaches the children.
    return isTransitioning || super.onInterceptTouchEvent(ev);
  }

  public void setLocked(boolean locked) {
    this.mLocked = locked;
  }

  public boolean isLocked() {
    return mLocked;
  }
}
