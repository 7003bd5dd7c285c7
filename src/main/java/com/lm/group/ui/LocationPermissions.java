/*
 * Static helper that gates GroupAddActivity.requestLocation behind both the fine and coarse
 * location permissions. If both are already held it calls through at once; otherwise it asks for
 * them. The activity must forward its onRequestPermissionsResult here so that a full grant calls
 * requestLocation, and a denial does nothing.
 */
package com.lm.group.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissions {

    private LocationPermissions() {
    }

    private static final int REQUEST_LOCATION = 0;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(GroupAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.requestLocation();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    static void onRequestPermissionsResult(GroupAddActivity target,
                                           int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && PermissionUtils.verifyPermissions(grantResults)) {
            target.requestLocation();
        }
    }
}
