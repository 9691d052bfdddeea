/*
 * Tells the host which page the browser has moved to.
 */
package com.landaria.echatsdk.imagebrowserlibrary.listeners;

public interface OnPageChangeListener {

    void onPageSelected(int position);
}
