/*
 * Groups the interfaces of the map screen. MapViewContract is what MapActivity calls into: map
 * readiness, the poi list, state save and restore, the menu and touch forwarding. MapState holds
 * the search state: location, zoom, city, keyword and result page. MapRefreshListener carries the
 * callbacks for the first refresh, camera moves and loading more pois.
 */
package com.landaria.echatsdk.ui.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.landaria.echatsdk.model.MapPoi;

import java.util.List;

public interface MapContract {


    interface MapViewContract {
        boolean isMapReady();

        void refreshMap();

        void setPois(final List<MapPoi> poiInfoList);

        void addPois(final List<MapPoi> poiInfoList);

        List<MapPoi> getPois();

        void restoreState(Bundle savedInstanceState);

        void saveState(Bundle outState);

        boolean onCreateMenu(Menu menu);

        boolean onMenuItemSelected(MenuItem item);

        void onLowMemory();

        boolean dispatchTouchEvent(MotionEvent ev);

        void setTitle(CharSequence centered_title);
    }

    /**
     * Implemented by MapModel, which stores each value as given except the keyword.
     */
    interface MapState {

        void setLatLng(LatLng lastLatLng);

        LatLng getLatLng();

        String getKeyword();

        void setZoom(float zoom);

        void setCurrentCity(String poiInfo);

        void setKeyword(String keyword);

        void setPage(int page);

        int getPage();

        float getZoom();

        String getCurrentCity();
    }

    interface MapRefreshListener {
        void cancelFirstRefresh();

        void onMapCameraChangeRefresh();

        void loadMorePoi();

    }
}
