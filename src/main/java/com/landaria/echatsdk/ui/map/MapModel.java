/*
 * Holds the map search state as plain fields: city, result page, centre coordinates, keyword and
 * zoom, read and written through the MapState accessors. Only setKeyword changes its input before
 * storing it.
 */
package com.landaria.echatsdk.ui.map;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.landaria.echatsdk.core.base.mvp.BaseModel;

public class MapModel extends BaseModel implements MapContract.MapState {

    public String city;

    /**
     * Page and zoom start at 0, and latLng and city start as null until they are set.
     */
    public int page;

    public LatLng latLng;

    public String keyword = "";

    public float zoom;

    @Override
    public void onCreate() {

    }


    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public String getCurrentCity() {
        return this.city;
    }

    @Override
    public LatLng getLatLng() {
        return this.latLng;
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void setCurrentCity(String currentCity) {
        this.city = currentCity;
    }

    @Override
    public void setKeyword(String keyword) {
        // Through this setter, both null and empty become "", so getKeyword does not return null.
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setLatLng(LatLng locate) {
        this.latLng = locate;
    }
}
