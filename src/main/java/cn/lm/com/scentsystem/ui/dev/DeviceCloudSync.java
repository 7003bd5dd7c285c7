/*
 * Downloads lookup tables from the server into local DAOs and sends device binding changes back to
 * the server. loadAll triggers five requests through three private loaders. In each callback, a
 * non-null response's list is passed to an io executor task that writes it to the matching DAO.
 * bindDevice and deleteDevice queue a local BluetoothDao update, then send the colon-free
 * Bluetooth address with user data. The class holds no fields, so instances share nothing beyond
 * the singletons they call.
 */
package cn.lm.com.scentsystem.ui.dev;

import app.base.executor.AppExecutors;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.ToastUtil;
import app.db.BluetoothDao;
import app.db.LedColorDao;
import app.db.ModelSetDao;
import app.db.ModelShowDao;
import app.db.OilCapacityDao;
import app.db.OilNameDao;

import com.cytetor.base.BaseApplication;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.tools.HexUtil;
import com.lm.same.bean.ColorBean;
import com.lm.same.bean.GearModelBean;
import com.lm.same.bean.ModelShowBean;
import com.lm.same.bean.OilCapacityBean;
import com.lm.same.bean.OilNameBean;

import java.util.List;

public class DeviceCloudSync {

    /**
     * Fetches the colour list into LedColorDao; when the response is null nothing is written here
     * and the stored table is left as it was.
     */
    private void loadColors() {
        ApiClient.request().url("app/get_css_color")
                .build()
                .execute(new ApiCallback<ListBean<ColorBean>>() {
                    @Override
                    public void onResponse(ListBean<ColorBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<ColorBean> data = response.getData();
                            // The write runs as a task on the io executor, not inside the
                            // callback; the captured list is whatever getData returned, null
                            // included.
                            AppExecutors.getInstance().io().execute(() -> LedColorDao.getInstance().saveAll(data));
                        }
                    }
                });
    }

    /**
     * Issues two independent requests, saved through ModelSetDao and ModelShowDao; neither waits
     * for the other, so either table may be written first.
     */
    private void loadModels() {
        ApiClient.request().url("app/get_model_new_by_battery")
                .build()
                .execute(new ApiCallback<ListBean<GearModelBean>>() {
                    @Override
                    public void onResponse(ListBean<GearModelBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<GearModelBean> data = response.getData();
                            AppExecutors.getInstance().io().execute(() -> ModelSetDao.getInstance().saveAll(data));
                        }
                    }
                });

        ApiClient.request().url("app/get_app_modelv2")
                .build()
                .execute(new ApiCallback<ListBean<ModelShowBean>>() {
                    @Override
                    public void onResponse(ListBean<ModelShowBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<ModelShowBean> data = response.getData();
                            AppExecutors.getInstance().io().execute(() -> ModelShowDao.getInstance().saveAll(data));
                        }
                    }
                });
    }

    /**
     * Same pattern for bottle capacities and oil names, but these DAOs are called with insertAll
     * where the other loaders call saveAll.
     */
    private void loadOilData() {
        ApiClient.request().url("app/getBottle")
                .build()
                .execute(new ApiCallback<ListBean<OilCapacityBean>>() {
                    @Override
                    public void onResponse(ListBean<OilCapacityBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<OilCapacityBean> data = response.getData();
                            AppExecutors.getInstance().io().execute(() -> OilCapacityDao.getInstance().insertAll(data));
                        }

                    }
                });

        ApiClient.request().url("app/getRefinedOil")
                .build()
                .execute(new ApiCallback<ListBean<OilNameBean>>() {
                    @Override
                    public void onResponse(ListBean<OilNameBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<OilNameBean> data = response.getData();
                            AppExecutors.getInstance().io().execute(() -> OilNameDao.getInstance().insertAll(data));
                        }
                    }
                });
    }


    /**
     * Updates the local record, then asks the server to remove this address for the current uid; a
     * non-null response's message is shown as a toast.
     */
    public void deleteDevice(String uuid, String name) {
        // Posted to the io executor and not awaited, so the local write may finish before or after
        // the network request, and its outcome does not change what is sent.
        AppExecutors.getInstance().io().execute(() -> BluetoothDao.getInstance().update(uuid, name));
        // the server expects the address without colons
        String bluetoothId = uuid;
        // For example "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF"; an address without colons
        // goes unchanged. uuid must be non-null or contains throws.
        if (bluetoothId.contains(":")) {
            bluetoothId = bluetoothId.replaceAll(":", "");
        }
        ApiClient.request().tag(this).url("app/del_bluetooth_device")
                .addParam("bluetooth_id", bluetoothId)
                .addParam("uid", BaseApplication.getUid())
                .build()
                .execute(new ApiCallback<Bean>() {
                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Each call only enqueues requests, so this returns before anything is stored, and responses
     * may arrive in any order rather than models, oil, colours.
     */
    public void loadAll() {
        loadModels();
        loadOilData();
        loadColors();
    }

    /**
     * Shares deleteDevice's local update and address handling, but the response only reaches the
     * base callback, so nothing is shown to the user.
     */
    public void bindDevice(String uuid, String deviceId, String name, boolean isLogin) {
        AppExecutors.getInstance().io().execute(() -> BluetoothDao.getInstance().update(uuid, name));
        // the server expects the address without colons
        String bluetoothId = uuid;
        if (bluetoothId.contains(":")) {
            bluetoothId = bluetoothId.replaceAll(":", "");
        }

        // A non-null deviceId is replaced by the text of HexUtil.parseHex's result via string
        // concatenation, so the server gets the converted form instead of the caller's string;
        // null is handed to addParam as null.
        if (deviceId != null) {
            deviceId = "" + HexUtil.parseHex(deviceId);
        }
        // With isLogin false the uid parameter is an empty string instead of
        // BaseApplication.getUid(); like deleteDevice, this request is tagged with this instance
        // while the loaders are not.
        ApiClient.request()
                .tag(this)
                .url("app/set_bluetooth_device")
                .addParam("bluetooth_id", bluetoothId)
                .addParam("name", name)
                .addParam("device_id", deviceId)
                .addParam("uid", isLogin ? BaseApplication.getUid() : "")
                .build()
                .execute(new ApiCallback<Bean>() {
                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                    }
                });
    }

}
