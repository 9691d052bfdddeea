package com.landaria.echatsdk.core.utils.permissions;

import java.util.List;

/**
 * Outcome of an EPermissions request.
 */
public interface OnPermissionCallback {

    /**
     * permissions are those granted; all tells whether every requested permission is among them.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * permissions are those denied; never is true when the user asked not to be asked again for
     * at least one of them.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
