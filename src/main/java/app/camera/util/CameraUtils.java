/*
 * Opens a camera through the legacy android.hardware.Camera API and returns null when the device
 * has none. openDefaultCamera passes -1 into openCamera, where any negative id means "choose one":
 * the first back-facing camera, or camera 0 if none faces back.
 */
package app.camera.util;

import android.hardware.Camera;

public class CameraUtils {

    static final String TAG = "a.e.f.a.c.e.a";

    /** 打开默认相机.
     *
     * @return handle to {@link Camera} that can be used or null.
     */
    public static Camera openDefaultCamera() {
        return openCamera(-1);
    }

    /**
     *
     * @param id 打开指定的相机
     * @return 打开的相机，或 null
     */
    public static Camera openCamera(int id) {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }

        boolean explicitRequest = id >= 0;

        if (!explicitRequest) {
            // Select a camera if no explicit camera requested
            int index = 0;
            while (index < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                    break;
                }
                index++;
            }

            // If no camera faces back, index ends equal to numCameras, so the check below fails
            // and camera 0 is opened; two front cameras give index 2, then Camera.open(0).
            id = index;
        }

        Camera camera = null;
        if (id < numCameras) {
            String m = "Opening camera #" + id;
            camera = Camera.open(id);
        } else {
            // An explicit id at or past numCameras gets null here, with no fallback.
            if (explicitRequest) {
                String m = "Requested camera does not exist: " + id;
                camera = null;
            } else {
                camera = Camera.open(0);

            }
        }

        return camera;
    }
}
