/*
 * Stand-in for AMap's LatLng (com.amap.api:3dmap, a 19 MB jar with native map libraries; only
 * this value type is used): a latitude and longitude in degrees.
 */
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
