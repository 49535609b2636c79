/*
 * A CheckedTextView set in the application's regular typeface that does not appear pressed while
 * its parent view is pressed.
 */
package ru.bririzo.client.ui.widget.holo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import ru.bririzo.client.JewishApplication;

public class CheckedTextViewHolo extends CheckedTextView {

    public CheckedTextViewHolo(Context context) {
        super(context);
        init();
    }

    public CheckedTextViewHolo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckedTextViewHolo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Skipped in edit mode, where the layout preview draws the view without the running
        // application.
        if (!isInEditMode()) {
            setTypeface(JewishApplication.getTypefaceKeeper().regularTypeface());
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Releasing always passes through. A press is dropped only when the parent is a View that
        // is itself pressed, as when a whole row is touched.
        if (!pressed || !(getParent() instanceof View) || !((View) getParent()).isPressed()) {
            super.setPressed(pressed);
        }
    }
}
