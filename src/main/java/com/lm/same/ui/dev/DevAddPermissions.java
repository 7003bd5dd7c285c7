/*
 * Runs two actions on ActivityDevAdd, opening the scanner and starting location, but only after
 * their Android runtime permissions are held. Each "WithPermissionCheck" method either runs its
 * action at once or asks for the permissions with its own request code. The activity must then
 * pass the system's answer to onRequestPermissionsResult, which uses that code to find the action
 * to run. Only a camera denial gets a follow-up callback; a location denial does nothing.
 */
package com.lm.same.ui.dev;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DevAddPermissions {
    /**
     * Request codes 0 and 1 must differ, because the result handler can tell the two pending
     * requests apart only by this code.
     */
    private static final int REQUEST_OPEN_SCANNER = 0;
    private static final int REQUEST_START_LOCATION = 1;
    private static final String[] PERMISSION_OPEN_SCANNER = {"android.permission.CAMERA"};
    /**
     * Both location permissions are asked for together, and the PermissionUtils checks need every
     * listed permission to be granted.
     */
    private static final String[] PERMISSION_START_LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private DevAddPermissions() {
    }

    /**
     * When PermissionUtils.hasSelfPermissions passes, the action runs at once. Otherwise it runs later from
     * onRequestPermissionsResult if granted.
     */
    static void openScannerWithPermissionCheck(final ActivityDevAdd target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPEN_SCANNER)) {
            target.openScanner();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPEN_SCANNER, REQUEST_OPEN_SCANNER);
        }
    }

    static void startLocationWithPermissionCheck(final ActivityDevAdd target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_START_LOCATION)) {
            target.startLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_START_LOCATION, REQUEST_START_LOCATION);
        }
    }

    /**
     * If the code is 1 and every result is granted, startLocation runs. A location denial or an
     * unknown code does nothing. Code 0 is handled by the branches below.
     */
    static void onRequestPermissionsResult(final ActivityDevAdd target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_OPEN_SCANNER) {
            if (requestCode == REQUEST_START_LOCATION && PermissionUtils.verifyPermissions(grantResults)) {
                target.startLocation();
            }
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.openScanner();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPEN_SCANNER)) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
    }
}
