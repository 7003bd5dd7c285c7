/*
 * Downloads five reference lists from the API (gear models, model display data, oil capacities,
 * oil names and LED colors) and stores each list in its local DAO. loadAll fires all five requests
 * at once, and each callback hands its list to a shared cached thread pool, so the database writes
 * run on pool threads and not on the callback thread. Every request is tagged with this instance,
 * so release can cancel whatever is still in flight before it stops the pool.
 */
package com.lm.devlist.ui;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.db.LedColorDao;
import app.db.ModelSetDao;
import app.db.ModelShowDao;
import app.db.OilCapacityDao;
import app.db.OilNameDao;

import com.cytetor.net.beanbase.ListBean;
import com.lm.same.bean.ColorBean;
import com.lm.same.bean.GearModelBean;
import com.lm.same.bean.ModelShowBean;
import com.lm.same.bean.OilCapacityBean;
import com.lm.same.bean.OilNameBean;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceLoader {
    /**
     * A cached pool creates threads as needed, so the up to five writes from one loadAll can run
     * in parallel.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void release() {
        ApiClient.getInstance().cancelTag(this);
        // shutdownNow interrupts running DAO writes and drops queued ones that have not started
        // yet.
        executor.shutdownNow();
    }

    public void loadAll() {
        // These calls only start requests and return before any data arrives; responses may land
        // in any order, so no list may rely on another being saved first.
        loadModelData();
        loadOilData();
        loadCssColors();
    }

    private void loadCssColors() {
        ApiClient.get().tag(this)
                .url("app/get_css_color")
                .build()
                .execute(new ApiCallback<ListBean<ColorBean>>() {
                    @Override
                    public void onResponse(ListBean<ColorBean> response, int id) {
                        super.onResponse(response, id);
                        // A null response skips the save entirely.
                        if (response != null) {
                            List<ColorBean> data = response.getData();
                            executor.execute(() -> LedColorDao.getInstance().saveAll(data));
                        }
                    }
                });
    }

    private void loadOilData() {
        ApiClient.get().tag(this)
                .url("app/getBottle")
                .build()
                .execute(new ApiCallback<ListBean<OilCapacityBean>>() {
                    @Override
                    public void onResponse(ListBean<OilCapacityBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<OilCapacityBean> data = response.getData();
                            // Oil capacities and names use insertAll while the other three lists
                            // use saveAll; how the two differ lies in the DAO methods.
                            executor.execute(() -> OilCapacityDao.getInstance().insertAll(data));
                        }
                    }
                });
        // This request is independent of the bottle request above; either may finish first.
        ApiClient.get().tag(this).url("app/getRefinedOil")
                .build()
                .execute(new ApiCallback<ListBean<OilNameBean>>() {
                    @Override
                    public void onResponse(ListBean<OilNameBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<OilNameBean> data = response.getData();
                            executor.execute(() -> OilNameDao.getInstance().insertAll(data));
                        }
                    }
                });
    }

    private void loadModelData() {
        ApiClient.get().tag(this).url("app/get_model_new_by_battery")
                .build()
                .execute(new ApiCallback<ListBean<GearModelBean>>() {
                    @Override
                    public void onResponse(ListBean<GearModelBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<GearModelBean> data = response.getData();
                            executor.execute(() -> ModelSetDao.getInstance().saveAll(data));
                        }
                    }
                });
        // Runs alongside the battery-model request; each response writes to its own DAO.
        ApiClient.get().tag(this).url("app/get_app_modelv2")
                .build()
                .execute(new ApiCallback<ListBean<ModelShowBean>>() {
                    @Override
                    public void onResponse(ListBean<ModelShowBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<ModelShowBean> data = response.getData();
                            executor.execute(() -> ModelShowDao.getInstance().saveAll(data));
                        }
                    }
                });
    }
}
