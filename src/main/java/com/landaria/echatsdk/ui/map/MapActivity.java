/*
 * Runs a map screen whose work is done by a MapUIView built in initView with a MapUIPresenter. The
 * activity mostly forwards calls to that view: options menu creation and selection, state saving,
 * low-memory notices and every touch event. Each forwarding call checks mapUIView for null because
 * the field stays null until initView has run. The screen orientation comes from EChatCore.
 */
package com.landaria.echatsdk.ui.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.BaseActivity;

public class MapActivity extends BaseActivity {


    public MapUIView mapUIView;

    @Override
    public int bindLayout() {
        return R.layout.echat_activity_map;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requested orientation is whatever EChatCore.getOrientation() returns;
        // VideoPlayerActivity applies the same value.
        setRequestedOrientation(EChatCore.getInstance().getOrientation());
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Until this line runs, mapUIView is null, which is why the callbacks below check it
        // before use.
        mapUIView = new MapUIView(this).addPresenter(new MapUIPresenter());
        mapUIView.setTitle(getString(R.string.echat_map));
        // On a fresh launch savedInstanceState is null, and restoreState receives it as is.
        mapUIView.restoreState(savedInstanceState);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mapUIView != null && mapUIView.onCreateMenu(menu))
            return true;
        else
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen before the map view gets a chance to handle
        // the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (mapUIView != null && mapUIView.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapUIView != null)
            mapUIView.saveState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapUIView != null)
            mapUIView.onLowMemory();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mapUIView != null) {
            // The map view sees each touch but its result is ignored, so the activity's normal
            // dispatch alone decides the return value.
            mapUIView.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }
}
