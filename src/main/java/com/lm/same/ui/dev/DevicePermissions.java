/*
 * Runs ActivityDevice.checkLocationEnabled only once both location permissions are held, asking
 * for them first if needed. The activity must pass its permission results to
 * onRequestPermissionsResult; request code 2 links that answer back to this check.
 */
package com.lm.same.ui.dev;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DevicePermissions {
    /**
     * The code is returned unchanged in the activity's permission callback, and that callback
     * drops any result whose code is not 2.
     */
    private static final int REQUEST_CHECK_LOCATION_ENABLED = 2;
    private static final String[] PERMISSION_CHECK_LOCATION_ENABLED = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private DevicePermissions() {
    }

    /**
     * Other request codes are ignored. On denial, PermissionUtils.shouldShowRequestPermissionRationale chooses between
     * showLocationPermissionDeniedHint and showLocationPermissionHint.
     */
    static void onRequestPermissionsResult(final ActivityDevice target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CHECK_LOCATION_ENABLED) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.checkLocationEnabled();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECK_LOCATION_ENABLED)) {
                target.showLocationPermissionDeniedHint();
            } else {
                target.showLocationPermissionHint();
            }
        }
    }

    /**
     * Call this instead of checkLocationEnabled directly. If either permission is missing, the
     * check runs later, from onRequestPermissionsResult, after a grant.
     */
    static void checkLocationEnabledWithPermissionCheck(final ActivityDevice target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECK_LOCATION_ENABLED)) {
            target.checkLocationEnabled();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECK_LOCATION_ENABLED, REQUEST_CHECK_LOCATION_ENABLED);
        }
    }

}
