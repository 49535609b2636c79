/*
 * An ImageView that stays unpressed while its parent view is pressed, so touching a row does not
 * also highlight the image.
 */
package ru.bririzo.client.ui.widget.holo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageViewHolo extends ImageView {

    public ImageViewHolo(Context context){
        super(context);
    }

    public ImageViewHolo(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ImageViewHolo(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Unpressing always passes through, so a press that was let through can still be cleared.
        if (!pressed || !(getParent() instanceof View) || !((View) getParent()).isPressed()) {
            super.setPressed(pressed);
        }
    }
}
