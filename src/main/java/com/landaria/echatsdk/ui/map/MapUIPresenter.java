/*
 * Drives the location picker: attach binds the view and the system location service, then restore
 * either rebuilds a saved search or calls locate, which takes the freshest last known fix or waits
 * for one live fix. Each position leads to search, which runs findPlaces on the IO pool and then
 * replaces or extends the view's list. The model holds the position, city, keyword, zoom and page
 * that save, restore and search share, and the loading flag lets one search run at a time.
 */
package com.landaria.echatsdk.ui.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.MapPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's position with the system's location service and the places around it
 * with its Geocoder, ten more each time the list is scrolled to its end.
 */
public class MapUIPresenter implements MapContract.MapRefreshListener {

    private static final String TAG = "EChat_Map";
    /**
     * Page n asks the Geocoder for n * 10 addresses, so each search returns the whole list up to
     * that page, and appending keeps only the part past what is already shown.
     */
    private static final int PAGE_SIZE = 10;

    private final MapModel model = new MapModel();
    private MapUIView view;
    private Context context;
    private LocationManager locationManager;
    /**
     * Set when a search starts and cleared in onSuccess or onFail; searches asked for meanwhile
     * are dropped, not queued.
     */
    private boolean loading;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removing the listener after the first fix means only one position is used from the
            // zero-time, zero-distance request.
            cancelFirstRefresh();
            onLocated(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MapUIPresenter() {
        model.onCreate();
    }

    /**
     * Must run before restore and any refresh, which use view and locationManager;
     * MapUIView.addPresenter calls it.
     */
    void attach(MapUIView view, Context context) {
        this.view = view;
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    void restore(Bundle state) {
        // save writes keys only when a position is known, so the latitude key tells a saved search
        // from a fresh start.
        if (state != null && state.containsKey("map_latitude")) {
            model.setLatLng(new LatLng(state.getDouble("map_latitude"), state.getDouble("map_longitude")));
            model.setCurrentCity(state.getString("map_city"));
            model.setKeyword(state.getString("map_keyword"));
            model.setZoom(state.getFloat("map_zoom"));
            view.setMapReady(true);
            // The saved page is rebuilt in one replacing query: a saved page 3 asks for 30
            // addresses, and a page of 0 or less becomes 1.
            search(Math.max(1, state.getInt("map_page")), false);
        } else {
            locate();
        }
    }

    void save(Bundle outState) {
        LatLng latLng = model.getLatLng();
        if (latLng != null) {
            outState.putDouble("map_latitude", latLng.latitude);
            outState.putDouble("map_longitude", latLng.longitude);
            outState.putString("map_city", model.getCurrentCity());
            outState.putString("map_keyword", model.getKeyword());
            outState.putFloat("map_zoom", model.getZoom());
            outState.putInt("map_page", model.getPage());
        }
    }

    private void locate() {
        view.showStatus(R.string.echat_locating);
        try {
            Location best = null;
            // Only enabled providers are scanned, and the fix with the newest time wins, however
            // old it is.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                onLocated(best);
                return;
            }
            // With no cached fix the network provider is preferred and GPS is the fallback; if
            // that one is off too, the status shows failure and nothing is requested.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                view.showStatus(R.string.echat_location_failed);
                return;
            }
            // Updates arrive on the main looper until cancelFirstRefresh removes the listener.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            LogUtils.eTag(TAG, e);
            view.showStatus(R.string.echat_location_failed);
        }
    }

    private void onLocated(Location location) {
        model.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        view.setMapReady(true);
        search(1, false);
    }

    /**
     * Lists the places around the position, ten per page: the first page replaces the list, later
     * pages add the places not listed yet.
     */
    private void search(final int page, final boolean append) {
        final LatLng latLng = model.getLatLng();
        if (latLng == null || loading) {
            return;
        }
        loading = true;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<MapPoi>>() {
            @Override
            public List<MapPoi> doInBackground() {
                return findPlaces(latLng, page * PAGE_SIZE);
            }

            @Override
            public void onSuccess(List<MapPoi> places) {
                loading = false;
                // The page advances even when no new places came back, so the next scroll to the
                // end asks for ten more again.
                model.setPage(page);
                view.showStatus(0);
                if (append) {
                    // Example: page 1 gave the position plus ten addresses, 11 items; page 2
                    // returns up to 21, and items 11 to 20 are added. If no more come back than
                    // are shown, nothing is added.
                    int listed = view.getPois() == null ? 0 : view.getPois().size();
                    if (places.size() > listed) {
                        view.addPois(new ArrayList<>(places.subList(listed, places.size())));
                    }
                } else {
                    view.setPois(places);
                }
            }

            @Override
            public void onFail(Throwable t) {
                loading = false;
                LogUtils.eTag(TAG, t);
            }
        });
    }

    /**
     * The position itself first, then what the Geocoder knows around it.
     */
    private List<MapPoi> findPlaces(LatLng latLng, int count) {
        List<MapPoi> places = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        if (Geocoder.isPresent()) {
            try {
                // getFromLocation can throw, for example when no geocoding service answers; the
                // error is logged and the list holds only the position itself.
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, count);
                if (found != null) {
                    addresses.addAll(found);
                }
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
            }
        }
        MapPoi here = new MapPoi();
        here.title = context.getString(R.string.echat_map);
        // Example: with no addresses at 12.5, 45.25 the first item reads "12.500000, 45.250000";
        // Locale.US keeps the dot as decimal separator whatever the device locale.
        here.address = addresses.isEmpty()
                ? String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude)
                : addresses.get(0).getAddressLine(0);
        here.latitude = latLng.latitude;
        here.longitude = latLng.longitude;
        places.add(here);
        for (Address address : addresses) {
            // The city is taken once, from the first address with a locality, and later searches
            // do not overwrite it.
            if (model.getCurrentCity() == null && !TextUtils.isEmpty(address.getLocality())) {
                model.setCurrentCity(address.getLocality());
            }
            MapPoi poi = new MapPoi();
            // Falls back to the street name when there is no feature name; either may still be
            // null.
            poi.title = !TextUtils.isEmpty(address.getFeatureName()) ? address.getFeatureName() : address.getThoroughfare();
            poi.address = address.getAddressLine(0);
            // Addresses without coordinates are placed at the searched position.
            poi.latitude = address.hasLatitude() ? address.getLatitude() : latLng.latitude;
            poi.longitude = address.hasLongitude() ? address.getLongitude() : latLng.longitude;
            places.add(poi);
        }
        return places;
    }

    /**
     * Stops waiting for a first position.
     */
    @Override
    public void cancelFirstRefresh() {
        // Null until attach has run.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onMapCameraChangeRefresh() {
        // Before any fix, a camera change retries locating instead of searching.
        if (model.getLatLng() == null) {
            locate();
        } else {
            search(1, false);
        }
    }

    @Override
    public void loadMorePoi() {
        search(model.getPage() + 1, true);
    }
}
