/*
 * Holds one tab's fragment, label string and icon resource id; only the fragment can be replaced
 * after construction.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.fragment.app.Fragment;

public class TabItemInfo {

    private String nameResource;
    private int iconResource;

    private Fragment fragment;

    public TabItemInfo(Fragment fragment, String nameResource, int iconResource) {
        this.fragment = fragment;
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    public String getNameResource() {
        return nameResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
