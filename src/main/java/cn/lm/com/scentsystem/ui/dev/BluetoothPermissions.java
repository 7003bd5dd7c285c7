/*
 * Gates F_my_device's BLE request on the Bluetooth scan, advertise and connect runtime
 * permissions. If all three are already held, requestBluetoothPermissions proceeds straight to
 * requestBlePermission; otherwise it asks for them with request code 0.
 */
package cn.lm.com.scentsystem.ui.dev;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class BluetoothPermissions {
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"
    };

    private BluetoothPermissions() {
    }

    static void handlePermissionResult(F_my_device fragment, int requestCode, int[] grantResults) {
        // The result continues only for request code 0 and only when PermissionUtils reports the
        // results as granted.
        if (requestCode == PERMISSION_REQUEST_CODE && PermissionUtils.verifyPermissions(grantResults)) {
            fragment.requestBlePermission();
        }
    }

    static void requestBluetoothPermissions(F_my_device fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, BLUETOOTH_PERMISSIONS)) {
            fragment.requestBlePermission();
        } else {
            fragment.requestPermissions(BLUETOOTH_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }
}
