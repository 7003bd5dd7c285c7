/*
 * Starts the camera scan on a DeviceListFragment when the h.c check passes; otherwise it asks the
 * framework for the camera permission under request code 2. The fragment must forward its result
 * to handleCameraPermissionResult.
 */
package com.lm.devlist.ui;

import androidx.fragment.app.FragmentActivity;

import d.a.h;

final class CameraPermissions {

    private static final String[] cameraPermissions = new String[]{android.Manifest.permission.CAMERA};
    private static final int CAMERA_REQUEST_CODE = 2;

    private CameraPermissions() {}

    static void requestCameraPermission(DeviceListFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (h.c(activity, cameraPermissions)) {
            fragment.startCameraScan();
        } else {
            fragment.requestPermissions(cameraPermissions, CAMERA_REQUEST_CODE);
        }
    }

    static void handleCameraPermissionResult(DeviceListFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only the success path has a callback; on a denial the fragment is left unchanged.
            if (h.i(grantResults)) {
                fragment.startCameraScan();
            }
        }
    }
}
