/*
 * Vertical search panel with a text field and four place-type check boxes that reports the entered
 * text together with the selected map object types. Each constructor inflates the panel layout
 * into the panel itself, and onFinishInflate then binds the views and hooks the keyboard's search
 * action. Keyboard searches go to the listener given to setOnSearchListener and search-button taps
 * go to the one given to setOnNearbySearchListener; both get the current text and
 * getMapObjectTypeList. With no listener set, the event is dropped.
 */
package ru.bririzo.client.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;

import ru.bririzo.client.R;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.ui.widget.holo.EditTextHolo;

public class SearchMapPanel extends LinearLayout {

    @InjectView(R.id.edt_search)
    EditTextHolo mEdtSearch;

    @InjectView(R.id.cb_synagogue)
    CheckBoxHolo mCbSynagogue;

    @InjectView(R.id.cb_community_center)
    CheckBoxHolo mCbCommunityCenter;

    @InjectView(R.id.cb_restaurant)
    CheckBoxHolo mCbRestaurant;

    @InjectView(R.id.cb_museums)
    CheckBoxHolo mCbMuseum;

    /**
     * Receives searches started from the keyboard; may be null.
     */
    private OnSearchListener mOnSearchListener;
    /**
     * Receives taps on the search button; may be null.
     */
    private OnSearchListener mOnNearbySearchListener;

    public SearchMapPanel(Context context) {
        super(context);
        init(context);
    }

    public SearchMapPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchMapPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * inflate with this as root adds the layout's views as children of the panel, stacked by the
     * vertical orientation set first.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.search_map_panel, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the listener setup below, because mEdtSearch stays null until injection;
        // it throws if the layout lacks any bound id.
        ButterKnife.inject(this, this);

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The int compared here is the editor action id: the search and done actions
                // match, as does a hardware Enter key-down, whose event is non-null. An Enter
                // key-up falls through and returns false, so default handling runs.
                if ((keyCode == EditorInfo.IME_ACTION_SEARCH)
                        || (keyCode == EditorInfo.IME_ACTION_DONE)
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onSearchClick(String.valueOf(v.getText()), getMapObjectTypeList());
                    }
                    // The action is consumed even when no listener is set.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Bound to the search button by injection; it notifies the nearby listener, not
     * mOnSearchListener.
     */
    @OnClick(R.id.btn_search)
    void onSearchClick() {
        if (mOnNearbySearchListener != null) {
            mOnNearbySearchListener.onSearchClick(String.valueOf(mEdtSearch.getText()), getMapObjectTypeList());
        }
    }

    public void setOnNearbySearchListener(OnSearchListener onNearbySearchListener) {
        mOnNearbySearchListener = onNearbySearchListener;
    }

    /*==============================================================================================================================
                                                            Public methods
    ==============================================================================================================================*/

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    /**
     * Builds a new list on each call, in fixed check-box order. Example: with restaurant and
     * museum checked it gives [KosherRestaurant, JewishMuseum]. With nothing checked it gets every
     * JewishMapObjectType constant in declaration order, so it is never empty.
     */
    public ArrayList<JewishMapObjectType> getMapObjectTypeList() {
        final ArrayList<JewishMapObjectType> mapObjectTypeArrayList = new ArrayList<>();
        if (mCbSynagogue.isChecked()) {
            mapObjectTypeArrayList.add(JewishMapObjectType.Synagogue);
        }
        if (mCbCommunityCenter.isChecked()) {
            mapObjectTypeArrayList.add(JewishMapObjectType.JewishCenter);
        }
        if (mCbRestaurant.isChecked()) {
            mapObjectTypeArrayList.add(JewishMapObjectType.KosherRestaurant);
        }
        if (mCbMuseum.isChecked()) {
            mapObjectTypeArrayList.add(JewishMapObjectType.JewishMuseum);
        }
        if (mapObjectTypeArrayList.isEmpty()) {
            Collections.addAll(mapObjectTypeArrayList, JewishMapObjectType.values());
        }
        return mapObjectTypeArrayList;
    }

    /**
     * Like the getter below, needs the views bound by onFinishInflate first.
     */
    public void setSearchFieldText(String searchText) {
        mEdtSearch.setText(searchText);
    }

    public String getSearchFieldText() {
        return mEdtSearch.getText().toString();
    }

    /*==============================================================================================================================
                                                        innerClasses / Interface
    ==============================================================================================================================*/
    public interface OnSearchListener {
        /**
         * typeArrayList is a fresh list for each call and is never empty.
         */
        public void onSearchClick(String searchText, ArrayList<JewishMapObjectType> typeArrayList);
    }
}
