/*
 * Pairs a string resource id for a title with a Fragment subclass; both are set in the constructor
 * and there are no setters.
 */
package ru.bririzo.client.models;

import android.support.v4.app.Fragment;

public class JewishMenuItem{

    private int titleRes;
    /**
     * Holds a class object, not a fragment instance.
     */
    private Class<? extends Fragment> contentFragment;

    public JewishMenuItem(int titleRes, Class<? extends Fragment> contentFragment) {
        this.titleRes = titleRes;
        this.contentFragment = contentFragment;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Class<? extends Fragment> getContentFragment() {
        return contentFragment;
    }

}
