/*
 * Gives subclasses a ContentLayout wrapper that switches between content, progress and error
 * states. A subclass passes its layout id to wrapViewWithContentLayout and uses the returned
 * wrapper as its view, and this fragment receives the wrapper's error clicks. Until that call,
 * every show method does nothing and getContent returns null.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.bririzo.client.ui.widget.ContentLayout;

/**
 * Фрагмент содержащий ContentLayout
 */
public abstract class BaseProgressFragment extends JewishBaseFragment implements ContentLayout.OnErrorClickListener {

    @Nullable
    private ContentLayout mContentLayout;


    /**
     * Вызывается для присоединения ContentLayout к текущему фрагменту
     *
     * @param layoutResId id ресурса для дальнейшего использования
     * @return Добавленный ContentLayout
     */
    @NotNull
    protected View wrapViewWithContentLayout(int layoutResId) {
        // Created on first use and kept, so a later call swaps the content view of the same
        // wrapper and the listener is set only once.
        if (mContentLayout == null) {
            mContentLayout = new ContentLayout(getActivity());
            mContentLayout.setOnErrorClickListener(this);
        }

        mContentLayout.setContentView(layoutResId);
        return mContentLayout;
    }

    /**
     * @return View вставленная через {@link ru.bririzo.client.ui.widget.ContentLayout#setContentView}
     */
    @Nullable
    protected View getContent() {
        return mContentLayout != null ? mContentLayout.getContentView() : null;
    }

    protected void showContent() {
        showContent(false);
    }

    /**
     * The flag goes straight to the wrapper; the overloads without arguments pass false.
     */
    protected void showContent(boolean animated) {
        if (mContentLayout != null) {
            mContentLayout.showContentView(animated);
        }
    }

    protected void showProgress() {
        showProgress(false);
    }

    protected void showProgress(boolean animated) {
        if (mContentLayout != null) {
            mContentLayout.showProgressView(animated);
        }
    }

    protected void showError() {
        showError(false);
    }

    protected void showError(boolean animated) {
        if (mContentLayout != null) {
            mContentLayout.showErrorView(animated);
        }
    }

}
