/*
 * Lets page scripts ask for a map location: the JS call starts a location permission request, and
 * on grant the host activity opens MapActivity for a result. When that result comes back through
 * onActivityResult, the chosen point is wrapped in a small JSON object and pushed into the page by
 * calling the callEchatJs function. The two halves are tied together only by
 * EChatConstants.REQUEST_CODE_FROM_MAP_LOCATION, and the incoming message text is not used.
 */
package com.landaria.echatsdk.sdk.pro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.model.MapPoi;
import com.landaria.echatsdk.ui.map.MapActivity;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.util.HashMap;
import java.util.List;

public class MapLocationJsHandler extends BaseJsBridge {

    public static final String JS_METHOD_NAME = "map";

    public MapLocationJsHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String message) {
        // Only the granted case is handled; a denial sends no reply to the page.
        String permissionDescription = StringUtils.getString(getActivity(), R.string.echat_permission_map_description);

        EPermissions.with(getActivity())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .interceptor(new RealPermissionInterceptor(getActivity()))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        getActivity().startActivityForResult(new Intent(getActivity(),
                                MapActivity.class), EChatConstants.REQUEST_CODE_FROM_MAP_LOCATION);
                    }
                });
        // The location arrives later through onActivityResult, so nothing is returned
        // synchronously.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EChatConstants.REQUEST_CODE_FROM_MAP_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The page receives {"functionName":"location","value":<the MapPoi>}, with the
                // point taken from the "extra_map_poi" extra.
                MapPoi mapPoi = (MapPoi) data.getSerializableExtra("extra_map_poi");
                HashMap<String, Object> map = new HashMap<>();
                map.put("functionName", "location");
                map.put("value", mapPoi);
                // The JS call is posted to the UI thread, where the WebView has to be driven from.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", GsonUtils.toJson(map));
                    }
                });
            }
        }
    }

}
