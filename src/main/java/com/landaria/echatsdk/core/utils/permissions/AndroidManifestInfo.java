package com.landaria.echatsdk.core.utils.permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's manifest declares, as far as permissions go.
 */
public class AndroidManifestInfo {

    final List<PermissionInfo> permissionInfoList = new ArrayList<>();

    public List<PermissionInfo> getPermissionInfoList() {
        return permissionInfoList;
    }

    public static class PermissionInfo {
        /**
         * The permission's name, such as android.permission.CAMERA.
         */
        public String name;
    }
}
