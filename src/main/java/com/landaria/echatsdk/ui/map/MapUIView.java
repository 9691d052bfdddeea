/*
 * Builds the picker screen from the activity's toolbar, status line and list, and forwards list
 * scrolls, menu taps and saved state to MapUIPresenter. addPresenter must run before restoreState
 * or refreshMap, since both call the presenter without a null check, while the scroll listener
 * checks for it. Sending hands the selected place back through setResult and closes the activity.
 */
package com.landaria.echatsdk.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.model.MapPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The location picker's screen: the places around the device's position, the first selected.
 * Sending returns the selected place to the caller as "extra_map_poi".
 */
public class MapUIView implements MapContract.MapViewContract {

    private final AppCompatActivity activity;
    private final Toolbar toolbar;
    private final TextView statusView;
    private final MapListAdapter adapter = new MapListAdapter();
    private MapUIPresenter presenter;
    private boolean mapReady;

    public MapUIView(AppCompatActivity activity) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.echat_map_toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        statusView = activity.findViewById(R.id.echat_map_status);
        RecyclerView list = activity.findViewById(R.id.echat_map_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with an empty list, so getPois and getItemCount work before the first
        // search returns.
        adapter.setPoiList(new ArrayList<MapPoi>());
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when a downward scroll reaches the end of the list; repeated calls during
                // a running search are dropped by the presenter.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && presenter != null) {
                    presenter.loadMorePoi();
                }
            }
        });
    }

    public MapUIView addPresenter(MapUIPresenter presenter) {
        this.presenter = presenter;
        presenter.attach(this, activity);
        return this;
    }

    /**
     * Shows a line about the search above the list, or hides it for 0.
     */
    public void showStatus(int textId) {
        if (textId == 0) {
            statusView.setVisibility(TextView.GONE);
        } else {
            statusView.setText(textId);
            statusView.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Set once a position is known, by restore or by the presenter's first fix.
     */
    void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    @Override
    public boolean isMapReady() {
        return mapReady;
    }

    @Override
    public void refreshMap() {
        // Searches around the known position, or locates first if none is known yet.
        presenter.onMapCameraChangeRefresh();
    }

    @Override
    public void setPois(List<MapPoi> poiInfoList) {
        // A replaced list starts with its first item, the position itself, selected.
        adapter.selectedPosition = 0;
        adapter.replacePois(poiInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPois(List<MapPoi> poiInfoList) {
        // The count before adding is where the new items begin: with 11 shown and 10 added,
        // positions 11 to 20 are notified.
        int start = adapter.getItemCount();
        adapter.addPois(poiInfoList);
        adapter.notifyItemRangeInserted(start, poiInfoList.size());
    }

    @Override
    public List<MapPoi> getPois() {
        return adapter.getPois();
    }

    /**
     * Takes the search back up where saveState left it, or starts a new one for null.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        presenter.restore(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState) {
        presenter.save(outState);
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.echat_menu_map_send, Menu.NONE, R.string.echat_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.echat_menu_map_send) {
            return false;
        }
        List<MapPoi> pois = getPois();
        int selected = adapter.getSelectedPosition();
        // An empty list or a selection out of range consumes the tap without sending.
        if (pois == null || selected < 0 || selected >= pois.size()) {
            return true;
        }
        // Stops any pending location request before the activity finishes.
        presenter.cancelFirstRefresh();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_map_poi", pois.get(selected)));
        activity.finish();
        return true;
    }

    /**
     * There is no map image to free.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * The list handles its own touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed here.
        return false;
    }

    @Override
    public void setTitle(CharSequence centered_title) {
        toolbar.setTitle(centered_title);
    }
}
