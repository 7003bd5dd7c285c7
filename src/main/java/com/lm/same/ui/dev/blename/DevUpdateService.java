/*
 * Downloads the device list from the app/bluetooth_device endpoint page by page on a background
 * thread, stores each page through BluetoothDao, then stops the service. start sends the start
 * intent, and onStartCommand launches at most one UpdateTask thread. The task loops until the
 * shared volatile finished flag is set by the last page, a failure or onDestroy. The page number
 * and the time of the last complete sync are read from PrefUtil when the task begins and are
 * written back only after every page has been saved, so the next sync asks only for changes since
 * then.
 */
package com.lm.same.ui.dev.blename;

import app.help.config.net.ApiClient;
import app.log.PrefUtil;
import app.db.BluetoothDao;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lm.same.bean.ServiceDeviceBean;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DevUpdateService extends Service {

    private final String tag = "DevUpdateService";
    /**
     * Sent as old_get_time. It is loaded from requestLastTime, which is only rewritten once a
     * whole sync finishes.
     */
    private long lastRequestTime;
    /**
     * The 1-based page requested next, starting from the stored lastPosition.
     */
    private int pageIndex;

    /**
     * Volatile because onDestroy sets it on the main thread while the update thread checks it
     * between pages.
     */
    private volatile boolean finished;

    private Thread updateThread;

    private class UpdateTask implements Runnable {

        @Override
        public void run() {
            lastRequestTime = PrefUtil.getLong("requestLastTime",0L);
            pageIndex = PrefUtil.getInt("lastPosition",1);
            while(!finished){
                ResponseBody body = null;
                Response response = null;
                try {
                    response =
                            ApiClient.get()
                                    .tag(DevUpdateService.this)
                                    .url("app/bluetooth_device")
                                    .addParam("p", pageIndex)
                                    .addParam("row", 1000)
                                    .addParam("old_get_time", lastRequestTime)
                                    .build()
                                    .execute();
                    if(response.isSuccessful()){
                        if((body = response.body()) != null){
                            String value = body.string();
                            JSONObject jsonObject = new JSONObject(value);
                            String dataValue = jsonObject.getString("data");
                            ServiceDeviceBean deviceBean = JSON.parseObject(dataValue, ServiceDeviceBean.class);
                            ServiceDeviceBean.PageBean pageBean = deviceBean.getMeta();
                            List<ServiceDeviceBean.DataBean> dataList = deviceBean.getData();
                            // Total page count at 1000 rows per page. For example, all_count 2500
                            // gives ceil(2.5) = 3, so pages 1 to 3 are requested.
                            int page = (int) Math.ceil(pageBean.getAll_count()*1.0/1000);
                            int times = 5;
                            //保存失败时最多重试5次
                            boolean saved;
                            // saveDevices is called at most six times: the first try plus five
                            // retries while times counts down from 5 to 0.
                            while ((!(saved = BluetoothDao.getInstance().saveDevices(dataList))) && times > 0){
                                times -= 1;
                            }
                            // A save that still fails ends the loop without storing progress, so
                            // the next start begins again from the stored page and time.
                            if(!saved){
                                finished = true;
                            }else if(pageIndex < page){
                                pageIndex+=1;
                            }else {
                                finished = true;
                                pageIndex = 1;
                                PrefUtil.putInt("lastPosition",pageIndex);
                                PrefUtil.putLong("requestLastTime",System.currentTimeMillis());
                            }
                        }else {
                            String value = "Fail->"+response.code()+": body null";
                            finished = true;
                            break;
                        }
                    }else {
                        finished = true;
                        String value = "Fail->"+response.code()+":"+response.message();
                    }
                }catch (Exception e){
                    String value = "Error->"+e.getMessage();
                    finished = true;
                }finally {
                    // The body and response are closed whatever the outcome, so each loop pass
                    // releases what it opened.
                    if((body) != null)body.close();
                    if(response != null)response.close();
                }
            }
            // The service stops itself once the loop exits, whether the sync completed or failed.
            stopSelf();
        }
    }

    private void startUpdateThread(){
        // Reset on every start. A start while a thread is still running is ignored.
        if(updateThread != null && updateThread.isAlive()){
            return;
        }
        // finished is cleared before the new thread reads it. A true value left from a previous
        // run would otherwise end the loop at once.
        finished = false;
        Thread thread = new Thread(new UpdateTask());
        thread.setDaemon(true);
        updateThread = thread;
        thread.start();
    }

    /**
     * Entry point for callers. A repeated call while a sync runs reaches onStartCommand, and
     * startUpdateThread ignores it.
     */
    public static void start(Context context){
        context.startService(new Intent(context, DevUpdateService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting finished and cancelling the requests tagged with this service, as the update
        // thread's request is, ends the loop after the current pass.
        finished = true;
        ApiClient.getInstance().cancelTag(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startUpdateThread();
        // The system does not recreate the service if it is killed, so the next start call begins
        // a new sync.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
