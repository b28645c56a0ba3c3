/*
 * Holds one tab's settings: its position, label and two icons, plus either a fragment class, or a
 * layout id with an optional ready-made fragment. getMyFragment returns the supplied fragment when
 * there is one and otherwise creates a new instance of clazz by reflection. The remaining public
 * fields are plain state that other code reads and writes.
 */
package com.pelbedex.flexyandroid.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;

public class MyTab
{
    private static final String LOGTAG = MyTab.class.getSimpleName();

    public TabLayout.Tab tab;
    public int position;
    public String textValue;
    public int selected_icon_id;
    public int unselected_icon_id;
    public int layoutId;
    public boolean isAdded;
    public boolean isLoading;
    public MainActivity.UserInteraction userInteraction = MainActivity.UserInteraction.FORBID_FRAGMENT;
    public Bundle navControllerState;
    public Class<CustomFragment> clazz;
    private Fragment fragment;

    public MyTab(int position, String name, int unselected_icon_id, int selected_icon_id, Class clazz) {
        this.position = position;
        this.textValue = name;
        this.unselected_icon_id = unselected_icon_id;
        this.selected_icon_id = selected_icon_id;
        this.clazz = clazz;
    }

    public MyTab(int position, String name, int unselected_icon_id, int selected_icon_id, int layoutId) {
       this(position, name, unselected_icon_id, selected_icon_id, layoutId,  null);
    }

    public MyTab(int position, String name, int unselected_icon_id, int selected_icon_id, int layoutId, Fragment fragment)
    {
        this.position = position;
        this.textValue = name;
        this.unselected_icon_id = unselected_icon_id;
        this.selected_icon_id = selected_icon_id;
        this.layoutId = layoutId;
        this.fragment = fragment;
    }

    public Fragment getMyFragment()
    {
        // A fragment given to the constructor is returned on every call. Without one, each call
        // builds a fresh instance, so callers must keep the result if they need the same object.
        if (fragment != null) {
            return fragment;
        }
        try
        {
            // Needs a public no-argument constructor on clazz. Layout-id tabs built without a
            // fragment leave clazz null, which ends in the catch and returns null.
            CustomFragment fragment = clazz.newInstance();
            LogMe.dDebug(LOGTAG, "getFragment " + position + fragment);
            return fragment;
        }
        catch (Exception ex)
        {
            LogMe.e(LOGTAG, "Exception", ex);
            return null;
        }
    }
}
