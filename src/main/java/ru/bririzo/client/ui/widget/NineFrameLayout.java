/*
 * Frame layout whose alpha and translationY go through a nineoldandroids AnimatorProxy on
 * platforms without native view properties, and through the normal view methods elsewhere.
 * Property animations on "alpha" and "translationY", such as those in CalendarBottomPanel, then
 * work on both kinds of platform.
 */
package ru.bririzo.client.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * {@link android.widget.FrameLayout} implementation that proxy to {@code setAlpha} and
 * {@code setTranslationY}.
 */
public class NineFrameLayout extends FrameLayout {

  /**
   * Null when the platform needs no proxy.
   */
  private final AnimatorProxy mProxy;

  public NineFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mProxy = AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(this) : null;
  }

  @Override
  public void setVisibility(int visibility) {
    if (null != mProxy) {
      // The proxy works as a view Animation, so it is detached when GONE and put back when VISIBLE
      // to reapply the stored alpha and offset; INVISIBLE leaves it as it is.
      if (visibility == View.GONE) {
        clearAnimation();
      } else if (visibility == View.VISIBLE) {
        setAnimation(mProxy);
      }
    }
    super.setVisibility(visibility);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public float getAlpha() {
    // Reads from the same place the setter below writes to, so animators see the value they last
    // set.
    return AnimatorProxy.NEEDS_PROXY ? mProxy.getAlpha() : super.getAlpha();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setAlpha(float alpha) {
    if (AnimatorProxy.NEEDS_PROXY) {
      mProxy.setAlpha(alpha);
    } else {
      super.setAlpha(alpha);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public float getTranslationY() {
    return AnimatorProxy.NEEDS_PROXY ? mProxy.getTranslationY() : super.getTranslationY();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setTranslationY(float translationY) {
    // Routed like setAlpha, so a translation set before the view is shown is kept by the proxy.
    if (AnimatorProxy.NEEDS_PROXY) {
      mProxy.setTranslationY(translationY);
    } else {
      super.setTranslationY(translationY);
    }
  }


}
