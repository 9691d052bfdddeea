/*
 * Checks that location sharing returns the chosen place to the page. The test grants location
 * permissions and feeds a GPS fix to the shadow LocationManager. It then calls map, runs the
 * MapActivity the page started for a result and taps send. Last, it hands that result back to the
 * page and compares the coordinates in the location reply with the fix.
 */
package com.landaria.echatsdk.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.ui.map.MapActivity;
import com.tordanix.welfare.Servers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page's location sharing: the place chosen in MapActivity goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageMapTest {

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    @Test
    public void theChosenPlaceGoesBackToThePage() throws Exception {
        // Permissions and the simulated fix are set up before the page opens, so they are in place
        // when MapActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.simulateLocation(here);
        ChatPage page = ChatPage.open(1L);

        page.call("map", "");
        // The request was started for a result, and asked.intent is handed back with receiveResult
        // below to answer it.
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), asked.intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, asked.intent).setup().get();
        RecyclerView list = map.findViewById(R.id.echat_map_list);
        // Send is only tapped once the place list has at least one entry.
        Servers.await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(map).clickMenuItem(R.id.echat_menu_map_send);

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        shadowOf(page.activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        JSONObject place = page.awaitEnvelope("location").getJSONObject("value");
        // Coordinates must match the simulated fix to within 1e-6 degrees.
        assertEquals(31.2304, place.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, place.getDouble("longitude"), 1e-6);
    }
}
