/*
 * Requests the camera and storage permissions for FragmentMyMsg and sends the outcome back to it.
 * requestCameraPermission either opens the picker at once or asks with code 3, and the fragment
 * forwards the system's answer to handlePermissionResult.
 */
package com.lm.same.ui.main;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class FragmentMyMsgPermissions {
	
	private static final int REQUEST_CODE_CAMERA = 3;
	private static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private FragmentMyMsgPermissions() {
	}
	
	static void handlePermissionResult(FragmentMyMsg target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// The picker opens only when every requested permission was granted.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.openImagePicker();
			} else {
				// No rationale after a denial means the user chose never to be asked again.
				if (! PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
					target.onCameraPermissionNeverAsk();
				} else {
					target.onCameraPermissionDenied();
				}
			}
			break;
		default:
			break;
		}
	}
	
	static void requestCameraPermission(FragmentMyMsg target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
			target.openImagePicker();
		} else {
			target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
		}
	}
}
