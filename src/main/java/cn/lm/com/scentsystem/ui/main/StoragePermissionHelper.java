/*
 * Gates MyFragment's update check behind the write-external-storage permission.
 * requestStoragePermission runs checkUpdate immediately when the permission is already held, and
 * otherwise asks the system using request code 1. The fragment must pass its permission result to
 * handlePermissionResult, which runs checkUpdate on a grant or otherwise picks the denied or
 * never-ask callback.
 */
package cn.lm.com.scentsystem.ui.main;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE_STORAGE = 1;

    private StoragePermissionHelper() {
    }

    static void requestStoragePermission(MyFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.checkUpdate();
        } else {
            target.requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void handlePermissionResult(MyFragment target, int requestCode, int[] grantResults) {
        // Results carrying any other request code are ignored, so the fragment can forward every
        // permission result here.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.checkUpdate();
            } else {
                // After a denial, a false result from shouldShowRequestPermissionRationale selects the never-ask callback.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionNeverAsk();
                } else {
                    target.onStoragePermissionDenied();
                }
            }
        }
    }

}
