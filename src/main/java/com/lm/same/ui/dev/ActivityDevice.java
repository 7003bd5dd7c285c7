/*
 * Hosts the device screen: a three-tab ViewPager with a custom bottom menu, plus the device list
 * that other code reads from the static devicesByNo map. initView first sends users without a
 * stored phone number to the bind screen; otherwise it builds the menu and pager, checks for an
 * app update, fetches device type names and starts the location permission check. Once location
 * permission is granted and location is on, loadDevicesOnce fills devicesByNo from the local
 * database and then replaces it with the server list, which is also written back to the database.
 * Tab changes from menu clicks, swipes, fragment callbacks and EventBus events all go through
 * viewPager, whose page listener keeps the menu highlight in step.
 */
package com.lm.same.ui.dev;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseActivity;
import com.cytetor.base.BaseApplication;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.net.beanbase.ListBean;
import com.lm.same.bean.BeanDevType;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.adapter.DevFragmentManage;
import com.lm.same.ui.dev.blename.BackToForeListener;
import com.lm.same.ui.main.ActivityBindPhone;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.help.util.LocationUtil;
import app.log.PrefUtil;
import app.log.ViewUtil;
import app.log.ToastUtil;
import app.build.same.R;
import app.db.DatabaseHelper;
import app.db.DeviceManager;
import app.holder.PositionHolder;
import app.holder.SpareHolderB;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import lib.update.core.manager.UpdateManager;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@RuntimePermissions
@Route(path = "/same/ActivityDevice")
public class ActivityDevice extends BaseActivity implements View.OnClickListener, MainFragmentListener {

    /**
     * Set in initView only after the phone check passes, and cleared in onDestroy; the device
     * database calls use it as their context, so they must run after initView.
     */
    public static ActivityDevice activeInstance;
    protected ViewPager viewPager;
    private ImageView menuIcon0;
    private ImageView menuIcon1;
    private ImageView menuIcon2;
    private TextView menuText0;
    private TextView menuText1;
    private TextView menuText2;
    /**
     * Keyed by device number. Single calls are synchronized, but code that iterates it should hold
     * its lock, as the server refresh does.
     */
    public static Map<String, BeanDevice> devicesByNo = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a device type id to its display name; filled by cacheDeviceTypes.
     */
    public static Map<String, String> deviceTypeNames = new HashMap<>();
    private DevFragmentManage pagerAdapter;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 222;
    private ArrayList<TouchListener> touchListeners = new ArrayList<>(10);
    /**
     * Guard for loadDevicesOnce, so the local and server load runs once per activity even when
     * both the permission path and the settings-return path reach it.
     */
    private boolean devicesLoaded;

    private void loadDevicesOnce() {
        // The flag is set before loading, so a second call returns at once even while the first
        // server request is still pending.
        if (devicesLoaded) {
            return;
        }

        devicesLoaded = true;
        loadLocalDevices();
    }

    //初始化底部菜单
    private void initBottomMenu() {
        // Tab 0 starts highlighted, matching what selectMenuItem(0) would draw, since the pager
        // starts on page 0 and fires no selection event for it.
        LinearLayout layout0 = (LinearLayout) findViewById(R.id.menu_0); //获取自定义菜单的menu
        menuIcon0 = (ImageView) layout0.findViewById(R.id.menu_item_img);//菜单的ImageView
        menuText0 = (TextView) layout0.findViewById(R.id.menu_item_name);//菜单的菜单名字
        menuText0.setText(getResources().getString(R.string.menu_device_1));
        Drawable drawable0 = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.nav_btn11));
        menuIcon0.setImageDrawable(drawable0);//更改ImageView图标
        menuText0.setTextColor(ContextCompat.getColor(this, R.color.txtColor_bar));
        layout0.setOnClickListener(this);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.menu_1);//获取自定义菜单的menu
        menuIcon1 = (ImageView) layout1.findViewById(R.id.menu_item_img);//菜单的ImageView
        menuText1 = (TextView) layout1.findViewById(R.id.menu_item_name);//菜单的菜单名字
        menuIcon1.setImageResource(R.drawable.nav_btn2);//更改ImageView图标
        menuText1.setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
        menuText1.setText(getResources().getString(R.string.menu_device_2));
        layout1.setOnClickListener(this);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.menu_2);//获取自定义菜单的menu
        menuIcon2 = (ImageView) layout2.findViewById(R.id.menu_item_img);//菜单的ImageView
        menuText2 = (TextView) layout2.findViewById(R.id.menu_item_name);//菜单的菜单名字
        menuIcon2.setImageResource(R.drawable.nav_btn3);//更改ImageView图标
        menuText2.setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
        menuText2.setText(getResources().getString(R.string.menu_device_3));
        layout2.setOnClickListener(this);
    }

    private void openLocationSettings() {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(myIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    //缓存设备类型名称
    public static void cacheDeviceTypes(List<BeanDevType> datas) {
        // Clearing first means types missing from the new list disappear. A duplicate id keeps the
        // later name, and a null name is stored as the text "null" because of the string
        // concatenation.
        deviceTypeNames.clear();
        for (BeanDevType item : datas) {
            deviceTypeNames.put(item.getId(), item.getName() + "");
        }
    }

    private void checkAppUpdate(){
        //升级提示
        final Calendar c = Calendar.getInstance();
        final int day = c.get(Calendar.DAY_OF_YEAR);
        boolean checkUpt = day != PrefUtil.getInt("updateDay", 0);
        if (checkUpt && !BaseApplication.skipUpdateCheck()) {
            ApiClient.get().url("app/appupdate").tag(this).build().execute(new ApiCallback<DataBean>() {
                @Override
                public void onResponse(DataBean response, int id) {
                    super.onResponse(response, id);
                    if (response != null && response.getData() != null) {
                        // Only a response with code 1 is parsed; any other code is ignored with no
                        // message.
                        if (response.getCode() == 1) {
                            try {
                                JSONObject obj = new JSONObject(response.getData().toString());
                                if (obj.getInt("version") > ViewUtil.getVersionCode(ActivityDevice.this)) {
                                    PrefUtil.putInt("updateDay", day);
                                    UpdateManager.getInstance().checkUpdate();
                                }
                            } catch (JSONException e) {
                                // A missing or non-integer "version" field ends up here, and the
                                // update prompt is skipped.
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Shown when the user denies location access once; the device list is not loaded on this path.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showLocationPermissionHint() {
        ToastUtil.show(getString(R.string.please_open_location_permission));
    }

    protected void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        pagerAdapter = new DevFragmentManage(getSupportFragmentManager(), BaseApplication.getModuleMode());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectMenuItem(position);
            }
        });
        // A limit of 2 on either side of the current page keeps all three menu tabs' pages alive
        // at once, whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);

        //根据跳转参数选择tab
        if (getIntent() != null) {
            // The default of -1 means the extra is absent, and the pager stays on its first page.
            int pos = getIntent().getIntExtra("position", -1);
            if (pos >= 0) {
                viewPager.setCurrentItem(pos);
            }
        }
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showLocationPermissionDeniedHint() {
        ToastUtil.show(getString(R.string.please_open_location_permission));
    }

    /**
     * The annotation makes this run only once location permission is held. Calls go through
     * DevicePermissions.checkLocationEnabledWithPermissionCheck so the request happens first.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void checkLocationEnabled() {
        if (!LocationUtil.isLocationEnabled(BaseApplication.getAppContext())) {
            // Confirming opens the system location settings. The result returns in
            // onActivityResult under REQUEST_CODE_LOCATION_SETTINGS, where this check runs again.
            SureDialogFragment dialog = new SureDialogFragment.Builder().setCancelShow(true).setContent(getString(R.string.please_open_location_permission)).build();
            dialog.setSureListener(this::openLocationSettings);
            dialog.show(getSupportFragmentManager(), "Location Dialog");
        } else {
            loadDevicesOnce();
        }
    }

    public void loadLocalDevices(){
        // The local copy fills the map at once so readers have data before the server answers;
        // fetchDevicesFromServer then replaces it.
        List<BeanDevice> datas = DeviceManager.getInstance(ActivityDevice.activeInstance).queryAll();
        devicesByNo.clear();
        for (BeanDevice item : datas) {
            devicesByNo.put(item.getDevice_no(),item);
        }
        fetchDevicesFromServer();
    }

    protected void fetchDevicesFromServer() {
        // Replaces the local list only when data is present; a failed or empty-bodied response
        // leaves the database copy in place.
        ApiClient.post().tag(this).url("app/device").addParam("uid", BaseApplication.getUid()).build().execute(new ApiCallback<ListBean<BeanDevice>>() {
            @Override
            public void onResponse(final ListBean<BeanDevice> response, int id) {
                super.onResponse(response, id);
                if (response != null && response.getData() != null) {
                    // The server list replaces both the database and the map, off the main thread,
                    // holding the map's lock so readers and another refresh see it whole.
                    // If two devices share a device number, the later one wins in the map.
                    new Thread(() -> {
                        synchronized (devicesByNo) {
                            DeviceManager manager = DeviceManager.getInstance(ActivityDevice.activeInstance);
                            manager.deleteAll();
                            devicesByNo.clear();
                            for (BeanDevice item : response.getData()) {
                                devicesByNo.put(item.getDevice_no(),item);
                                manager.insert(item);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    public void addTouchListener(TouchListener myOnTouchListener) {
        // Duplicates are allowed; removeTouchListener removes one occurrence per call.
        touchListeners.add(myOnTouchListener);
    }

    //菜单选择
    protected void selectMenuItem(int i) {
        // Every tab is reset to its idle icon and colour first, so only the chosen one is
        // highlighted. An index outside 0 to 2 leaves none highlighted.
        menuIcon0.setImageResource(R.drawable.nav_btn1);//更改ImageView图标
        menuText0.setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
        menuIcon1.setImageResource(R.drawable.nav_btn2);//更改ImageView图标
        menuText1.setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
        menuIcon2.setImageResource(R.drawable.nav_btn3);//更改ImageView图标
        menuText2.setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
        switch (i) {
            case 0:
                Drawable drawable0 = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.nav_btn11));
                menuIcon0.setImageDrawable(drawable0);//更改ImageView图标
                menuText0.setTextColor(ContextCompat.getColor(this, R.color.txtColor_bar));
                break;
            case 1:
                Drawable drawable1 = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.nav_btn22));
                menuIcon1.setImageDrawable(drawable1);//更改ImageView图标
                menuText1.setTextColor(ContextCompat.getColor(this, R.color.txtColor_bar));
                break;
            case 2:
                Drawable drawable2 = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.nav_btn33));
                menuIcon2.setImageDrawable(drawable2);//更改ImageView图标
                menuText2.setTextColor(ContextCompat.getColor(this, R.color.txtColor_bar));
                break;
        }
    }

    public void removeTouchListener(TouchListener myOnTouchListener) {
        touchListeners.remove(myOnTouchListener);
    }

    public void fetchDeviceTypes(){
        // The loading dialog is shown in onBefore and dismissed in onAfter, so it closes whether
        // the request succeeds or fails.
        ApiClient.post().tag(this).url("Appclassdata/device_type").addParam("uid", BaseApplication.getUid()).build().execute(new ApiCallback<ListBean<BeanDevType>>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.show(ActivityDevice.this);
            }

            @Override
            public void onResponse(ListBean<BeanDevType> response, int id) {
                super.onResponse(response, id);
                if (response != null && response.getData() != null) {
                    cacheDeviceTypes(response.getData());
                }
            }
        });
    }

    @Override
    public void onDeviceTypeSelected(int pos, String type_id, String name) {
        // Mode and stored type change only when the chosen id differs from the saved one; choosing
        // the current type again only switches the page.
        if (!TextUtils.equals(type_id, PrefUtil.getString("module_type", null))) {
            PrefUtil.putString("module_type", type_id);
            PrefUtil.putString("module_type_name", name);
            // Type id to mode: "7" gives 1, "9" gives 2, "8" gives 3, any other id gives 0.
            // Example: saved "7", user picks "9", so the mode becomes 2 and the pager adapter
            // rebuilds for it.
            if(TextUtils.equals(type_id,"7")){
                BaseApplication.setModuleMode(1);
                pagerAdapter.updateMode(1);
            }else if(TextUtils.equals(type_id,"9")){
                BaseApplication.setModuleMode(2);
                pagerAdapter.updateMode(2);
            }else if(TextUtils.equals(type_id,"8")){
                BaseApplication.setModuleMode(3);
                pagerAdapter.updateMode(3);
            }else{
                BaseApplication.setModuleMode(0);
                pagerAdapter.updateMode(0);
            }
        }
        viewPager.setCurrentItem(pos);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first non-null listener is consulted. If it returns false, the event is not
        // passed to super, so the views get no touch. With no non-null listener, dispatch goes on
        // normally.
        for (TouchListener touchListener : touchListeners) {
            if (touchListener != null) {
                return touchListener.onTouch(ev) && super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            //从定位设置界面返回
            if (!LocationUtil.isLocationEnabled(BaseApplication.getAppContext())) {
                // Location is still off, so the check runs again and shows the dialog again. This
                // repeats until location is on or the user cancels.
                DevicePermissions.checkLocationEnabledWithPermissionCheck(this);
            } else {
                loadDevicesOnce();
            }
        } else {
            // Results for any other request code are passed to every fragment in the support
            // fragment manager, so a fragment that started an activity gets its result.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // A view with any other id falls through to index 0, the first tab.
        int index = 0;
        if (view.getId() == R.id.menu_0) {
            index = 0;
        } else if (view.getId() == R.id.menu_1) {
            index = 1;
        } else if (view.getId() == R.id.menu_2) {
            index = 2;
        }
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so later database calls do not use a destroyed activity as their context.
        activeInstance = null;
        //关闭数据库
        DatabaseHelper.getInstance(getApplicationContext()).close();
        // Registration happens in initView before the phone check can finish the activity early,
        // so this unregister always has a matching register.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Back is always consumed here; whether the activity closes is decided by
            // handleBackPress.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus routes by event type. A SpareHolderB event reloads the device list from the server
     * without the once-only guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(SpareHolderB refresh) {
        fetchDevicesFromServer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DevicePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(PositionHolder position) {
        // On the path where initView sends the user to bind a phone, EventBus is registered but
        // the pager is never created, so viewPager can be null here.
        if (viewPager != null) {
            viewPager.setCurrentItem(position.getPosition());
        }
    }

    @Override
    public void onNavigate(int pos) {
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void handleBackPress() {
        if (BaseApplication.isQuickExit() || BaseApplication.isDirectExit()) {
            finish();
        }else{
            // A two-press exit with a 2000 ms window. Example: a press at t=10000 shows the toast.
            // A second press at 11500 closes the activity. A press at 12500 instead shows the
            // toast again and resets the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getString(R.string.Press_again_to_exit_the_app));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        EventBus.getDefault().register(this);
        //还未绑定手机号
        if (TextUtils.isEmpty(PrefUtil.getString("User_phone", ""))) {
            startActivity(new Intent(this, ActivityBindPhone.class));
            this.finish();
            return;
        }
        activeInstance = this;
        getLifecycle().addObserver(new BackToForeListener());
        initBottomMenu();
        initViewPager();
        checkAppUpdate();
        fetchDeviceTypes();
        // This runs last, so activeInstance is already set before the device database is touched
        // on the permission-granted path.
        DevicePermissions.checkLocationEnabledWithPermissionCheck(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_device;
    }
}
