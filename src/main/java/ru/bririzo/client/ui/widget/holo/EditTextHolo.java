/*
 * An EditText that applies the app's regular typeface from JewishApplication's keeper in both of
 * its constructors.
 */
package ru.bririzo.client.ui.widget.holo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ru.bririzo.client.JewishApplication;

/**
 * EditText drawn with the app's regular Roboto typeface.
 */
public class EditTextHolo extends EditText {

    public EditTextHolo(Context context) {
        super(context);
        init();
    }

    public EditTextHolo(Context context, AttributeSet attrs) {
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
