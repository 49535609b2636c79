/*
 * A CheckBox that applies the app's regular typeface from JewishApplication's keeper in both of
 * its constructors.
 */
package ru.bririzo.client.ui.widget.holo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import ru.bririzo.client.JewishApplication;

/**
 * CheckBox drawn with the app's regular Roboto typeface.
 */
public class CheckBoxHolo extends CheckBox {

    public CheckBoxHolo(Context context) {
        super(context);
        init();
    }

    public CheckBoxHolo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Skipped in the layout editor's preview, where the app's JewishApplication is not
        // running.
        if (!isInEditMode()) {
            setTypeface(JewishApplication.getTypefaceKeeper().regularTypeface());
        }
    }
}
