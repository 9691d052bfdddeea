/*
 * request attaches a view-less fragment that holds the permission names in its arguments and the
 * Result callback in a plain field. onCreate starts the system request. onRequestPermissionsResult
 * turns the grant array into a denied list and a never flag, removes the fragment and reports. The
 * callback lives only in memory, so a fragment the system restores has no result and removes
 * itself at once.
 */
package com.landaria.echatsdk.core.utils.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that shows the system permission dialog and removes itself on the answer.
 */
public class PermissionFragment extends Fragment {

    interface Result {
        void onResult(List<String> denied, boolean never);
    }

    private static final int REQUEST_CODE = 0x4550;
    private static final String ARG_PERMISSIONS = "permissions";

    private Result result;

    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * The fragment is added without a container or tag.
     */
    static void request(FragmentActivity activity, String[] permissions, Result result) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.result = result;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (result == null) {
            // Re-created by the system without its caller: nothing to report to.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(requireArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant entry, such as from an empty result array, counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // shouldShowRequestPermissionRationale returning false right after a denial is
                // taken as "don't ask again". One such permission sets never for the whole batch.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    never = true;
                }
            }
        }
        // Removal happens before reporting, and it happens even when result is null, so the
        // fragment never lingers after an answer.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (result != null) {
            result.onResult(denied, never);
        }
    }
}
