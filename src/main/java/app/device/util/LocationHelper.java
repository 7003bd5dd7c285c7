/*
 * Wraps LocationManager to deliver location updates to a caller-supplied listener.
 * setLocationListener must come before startLocation. startLocation picks the best enabled
 * provider for fine accuracy at low power and registers that listener. stopLocation unregisters it
 * and also drops the listener and context, so starting again needs a new helper.
 */
package app.device.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

public class LocationHelper {

    private Context context;
    private LocationListener listener;
    private final LocationManager locationManager;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void stopLocation() {
        // Removes the listener instance currently held. If setLocationListener replaced it after
        // startLocation, the one originally registered stays registered.
        locationManager.removeUpdates(listener);
        listener = null;
        context = null;
    }

    /**
     * The lint suppression is backed by the runtime permission check below.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // 选择最佳的定位提供方式(GPS/network/cellular)
        // 实例化一个Criteria对象
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗

        // 获取最佳提供方式
        String bestProvider = locationManager.getBestProvider(criteria, true);

        // Returns silently when neither fine nor coarse permission is granted; the caller gets no
        // callback and no error.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;

        } else {
            // 没有可用的定位提供方式时不请求更新
            if (bestProvider != null) {
                // 最短间隔10秒，最小距离50米
                locationManager.
                        requestLocationUpdates(bestProvider, 10000, 50,
                                listener);
            }
        }
    }

    /**
     * Stores the listener that the next startLocation registers and stopLocation removes.
     */
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }
}
