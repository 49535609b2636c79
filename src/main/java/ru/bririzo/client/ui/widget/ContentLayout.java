/*
 * Switches one frame between three mutually exclusive states: content, error and progress. The
 * error and progress views sit in ViewStubs and are inflated on first use. Content lives in its
 * own container, which the caller fills. Each show call hides the other two and shows its own
 * view, with an optional 400 ms alpha fade. An in-flight fade-out is tracked in a view tag so that
 * a show can cancel it. Error buttons forward to an optional listener.
 */
package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.bririzo.client.R;

public class ContentLayout extends FrameLayout {

  /**
   * Fade length in milliseconds for both fade-in and fade-out.
   */
  private static final int ANIMATION_DURATION = 400;

  private ViewStub mErrorStub;
  private View mErrorView;

  private ViewStub mProgressStub;
  private View mProgressView;

  private ViewGroup mContentContainer;
  private View mContentView;

  private OnErrorClickListener mOnErrorClickListener;

  public ContentLayout(Context context) {
    super(context);

    // Each stub's inflated id equals its own id, so the inflated view keeps the same id once it
    // replaces the stub.
    mErrorStub = new ViewStub(context);
    mErrorStub.setId(R.id.content_layout_error_container);
    mErrorStub.setInflatedId(R.id.content_layout_error_container);
    mErrorStub.setLayoutResource(R.layout.content_layout_error_view);
    addView(mErrorStub);

    mProgressStub = new ViewStub(context);
    mProgressStub.setId(R.id.content_layout_progress_container);
    mProgressStub.setInflatedId(R.id.content_layout_progress_container);
    mProgressStub.setLayoutResource(R.layout.content_layout_loading_view);
    addView(mProgressStub);

    // Content container fills the layout and is added last, so it draws above the other two.
    mContentContainer = new FrameLayout(context);
    mContentContainer.setId(R.id.content_layout_content_container);
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT);
    mContentContainer.setLayoutParams(params);
    addView(mContentContainer);
  }

  public void setOnErrorClickListener(@Nullable OnErrorClickListener onErrorClickListener) {
    mOnErrorClickListener = onErrorClickListener;
  }

  public interface OnErrorClickListener {

    public void onGoOfflineClick();

    public void onRetryClick();
  }

  @Nullable
  public View getContentView() {
    return mContentView;
  }

  public void setContentView(@NotNull View view) {
    // The container is emptied first, so it holds only the latest content view.
    if (mContentView != null) {
      mContentContainer.removeAllViews();
    }
    mContentContainer.addView(view);
    mContentView = view;
  }

  public void setContentView(int layoutResId) {
    // The parent is passed only for layout params; attach is false, and the view goes into the
    // content container instead.
    View inflated = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    if (inflated != null) {
      setContentView(inflated);
    }
  }

  public void showContentView(boolean animate) {
    // Hidden first so the three states never show together.
    hideErrorView(animate);
    hideProgressView(animate);
    showViewWithAnimation(mContentContainer, animate);
  }

  private void hideContentView(boolean animate) {
    hideViewWithAnimation(mContentContainer, animate);
  }

  public void showErrorView(boolean animate) {
    // A ViewStub inflates only once, so the stub is dropped after use and later calls reuse
    // mErrorView.
    if (mErrorView == null && mErrorStub != null) {
      mErrorView = mErrorStub.inflate();
      // Set GONE at once so the show call below sees it as hidden and fades it in.
      mErrorView.setVisibility(GONE);

      ButterKnife.findById(mErrorView, R.id.cl_btn_go_offline).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Taps before a listener is set do nothing.
          if (mOnErrorClickListener != null) {
            mOnErrorClickListener.onGoOfflineClick();
          }
        }
      });
      ButterKnife.findById(mErrorView, R.id.cl_btn_reload).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mOnErrorClickListener != null) {
            mOnErrorClickListener.onRetryClick();
          }
        }
      });

      mErrorStub = null;
    }

    hideContentView(animate);
    hideProgressView(animate);
    showViewWithAnimation(mErrorView, animate);
  }

  public void showProgressView(boolean animate) {
    if (mProgressView == null && mProgressStub != null) {
      // Same one-time inflation as the error view, kept GONE so it can be faded in.
      mProgressView = mProgressStub.inflate();
      mProgressView.setVisibility(GONE);
      mProgressStub = null;
    }

    hideContentView(animate);
    hideErrorView(animate);
    showViewWithAnimation(mProgressView, animate);
  }

  private void hideErrorView(boolean animate) {
    // Nothing to hide if the view was never inflated.
    if (mErrorView != null) {
      hideViewWithAnimation(mErrorView, animate);
    }
  }

  private void hideProgressView(boolean animate) {
    if (mProgressView != null) {
      hideViewWithAnimation(mProgressView, animate);
    }
  }

  private void hideViewWithAnimation(final @NotNull View view, boolean animate) {
    // Only a visible view that is not already fading out is hidden, so repeated calls do not
    // restart the fade.
    if (view.getVisibility() == VISIBLE && view.getTag(R.id.content_layout_fade_out) == null) {
      if (animate) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(
              Animator animator) {
            // GONE is set only after the fade ends (or a show cancels it), so the view keeps its
            // space and stays drawn until then.
            view.setTag(R.id.content_layout_fade_out, null);
            view.setVisibility(View.GONE);
          }
        });
        // Kept on the view, so that showing it again first ends the fade.
        view.setTag(R.id.content_layout_fade_out, alpha);
        alpha.setDuration(ANIMATION_DURATION);
        alpha.start();
      } else {
        // No fade here; the view disappears at once.
        view.clearAnimation();
        view.setVisibility(View.GONE);
      }
    }
  }

  private void showViewWithAnimation(final @NotNull View view, boolean animate) {
    // A fade-out still running is cancelled; its end listener hides the view, which is then shown.
    Animator fadeOut = (Animator) view.getTag(R.id.content_layout_fade_out);
    if (fadeOut != null) {
      fadeOut.cancel();
    }
    if (view.getVisibility() != VISIBLE) {
      if (animate) {
        // Alpha starts at 0 in the same step the view turns visible, so it fades in over 400 ms
        // without a flash.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alpha.setDuration(ANIMATION_DURATION);
        alpha.start();
        view.setVisibility(View.VISIBLE);
      } else {
        // An earlier fade-out may have left the alpha at 0.
        view.clearAnimation();
        ViewHelper.setAlpha(view, 1f);
        view.setVisibility(View.VISIBLE);
      }
    }
  }
}
