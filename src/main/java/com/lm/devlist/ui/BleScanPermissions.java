/*
 * Gates BLE scanning on two runtime permission groups, Bluetooth and location, for a
 * BleScanFragment. Each request method checks whether every permission in its group is already
 * held. If so, it calls straight back into the fragment; otherwise it asks the framework. The
 * fragment must forward its permission result to handlePermissionResult, which routes the outcome
 * to the matching grant, denied or never-ask-again callback.
 */
package com.lm.devlist.ui;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class BleScanPermissions {

    private static final String[] blePermissions = new String[]{
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"
    };

    private static final String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * The request codes 0 and 1 differ so handlePermissionResult can tell which group a result
     * belongs to; any other code is ignored there.
     */
    private static final int BLE_REQUEST_CODE = 0;
    private static final int LOCATION_REQUEST_CODE = 1;

    private BleScanPermissions() {}

    static void requestBlePermissions(BleScanFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, blePermissions)) {
            fragment.askBlePermission();
        } else {
            fragment.requestPermissions(blePermissions, BLE_REQUEST_CODE);
        }
    }

    static void requestLocationPermissions(BleScanFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            fragment.askLocationPermission();
        } else {
            fragment.requestPermissions(locationPermissions, LOCATION_REQUEST_CODE);
        }
    }

    static void handlePermissionResult(BleScanFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == BLE_REQUEST_CODE) {
            // Counts as granted only when every result in grantResults is granted, so one refused
            // permission in the group takes the denial branches.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.askBlePermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, blePermissions)) {
                fragment.onBleNeverAskAgain();
            } else {
                fragment.onBlePermissionDenied();
            }
        } else if (requestCode == LOCATION_REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.askLocationPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, locationPermissions)) {
                fragment.onLocationNeverAskAgain();
            } else {
                fragment.onLocationPermissionDenied();
            }
        }
    }
}
