package cn.lm.com.scentsystem.ui.main;

import android.Manifest;

import d.a.h;

/**
 * Sends the storage permission request to MyFragment and routes its result back to the fragment's
 * callbacks.
 */
final class StoragePermissionHelper {
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE_STORAGE = 1;

    private StoragePermissionHelper() {
    }

    static void requestStoragePermission(MyFragment target) {
        if (h.c(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else {
            target.requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void handlePermissionResult(MyFragment target, int requestCode, int[] grantResults) {
        // Only request code 1 is handled; results for other codes are ignored.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (h.i(grantResults)) {
                target.onStoragePermissionGranted();
            } else {
                // After a denial, a false result from h.h selects the never-ask callback.
                if (!h.h(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionNeverAsk();
                } else {
                    target.onStoragePermissionDenied();
                }
            }
        }
    }

}
