/*
 * Stand-in for the Google Maps Android API's SupportMapFragment (play-services-maps), which no
 * public registry serves: a support Fragment whose view is a plain, map-coloured frame and whose
 * GoogleMap (see there) is never null once the fragment is attached.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean resized = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop;
                if (resized && right > left && bottom > top) {
                    getMap().onViewResized();
                }
            }
        });
        return view;
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return map;
    }
}
