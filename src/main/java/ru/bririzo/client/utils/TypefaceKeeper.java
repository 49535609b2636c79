/*
 * Loads the regular and bold fonts from the app's assets once, in the constructor, and hands out
 * the same two Typeface objects from its getters, so callers share a single load.
 */
package ru.bririzo.client.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceKeeper {

    private Typeface mRegularTypeface;
    private Typeface mBoldTypeface;

    /**
     * Создание {@link TypefaceKeeper}'а не бесплатное, поэтому старайтесь обойтись всего одним таким
     * объектом.
     * @param ctx
     */
    public TypefaceKeeper(Context ctx) {
        // Both fonts are read here, so the getters never touch the assets.
        final AssetManager am = ctx.getAssets();

        mRegularTypeface = Typeface.createFromAsset(am, Constants.ROBOTO_FONT);
        mBoldTypeface = Typeface.createFromAsset(am, Constants.ROBOTO_BOLD_FONT);
    }

    public Typeface regularTypeface() {
        return mRegularTypeface;
    }

    public Typeface boldTypeface() {
        return mBoldTypeface;
    }
}
