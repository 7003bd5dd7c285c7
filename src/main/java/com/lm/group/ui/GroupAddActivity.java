/*
 * Form for creating or editing a device group: name, address, an area chosen from a server list,
 * and the device's position from location updates. An incoming "group" extra switches to edit
 * mode, fills the fields and preselects its area. Save and delete both call the same edit
 * endpoint, with the group id for edits and a del flag for deletes, and on success return
 * RESULT_OK and close. Adding or editing an area opens GroupAreaAddActivity for a result, after
 * which the area list is fetched again; location updates overwrite the coordinates sent with the
 * next save.
 */
package com.lm.group.ui;

import app.build.group.R;
import app.group.style.GroupButtonStyler;
import app.log.ToastUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.request.ApiRequest;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarNoScrollActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.ListBean;
import com.lm.group.bean.GroupAreaBean;
import com.lm.group.bean.GroupBean;
import com.lm.group.ui.adapter.GroupAreaAdapter;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class GroupAddActivity extends BaseBarNoScrollActivity {
    /**
     * Identifies results from GroupAreaAddActivity in onActivityResult.
     */
    private static final int AREA_REQUEST_CODE = 5576;
    private EditText nameEt;
    private EditText addressEt;
    private GroupAreaAdapter areaAdapter;

    /**
     * -1 means a new group: save sends no id and delete refuses to run.
     */
    private int groupId = -1;
    /**
     * Name of the selected area, sent with save; set from the group extra, then kept in step with
     * the list selection, and null if neither supplies one.
     */
    private String area;

    /**
     * Backing list owned by areaAdapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<GroupAreaBean> areas;

    /**
     * Both stay 0.0 until the first location update and are sent with save either way.
     */
    private double longitude;
    private double latitude;

    /**
     * Kept so onDestroy can remove the updates it registered.
     */
    private LocationListener locationListener;

    @Override
    public int getLayoutId() {
        return R.layout.group_activity_add;
    }

    @Override
    public void initView() {
        super.initView();
        // Order matters: initViews finds the fields loadGroup fills, loadGroup sets area before
        // loadAreas uses it to preselect, and initRecyclerView creates the list and adapter the
        // loadAreas callback writes to.
        initViews();
        loadGroup();
        initRecyclerView();
        loadAreas();
        // requestLocation is the method marked as needing both location permissions.
        LocationPermissions.requestLocationPermission(this);
    }

    /**
     * fromHtml renders markup in the label string resource.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.group_name_tv)).setText(Html.fromHtml(getString(R.string.txt_group_name)));
        nameEt = findViewById(R.id.name_et);
        addressEt = findViewById(R.id.address_et);
        findViewById(R.id.add_area_btn).setOnClickListener(this::onButtonClick);
        View saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this::onButtonClick);
        GroupButtonStyler.styleGroupButtonDefault(saveBtn);
    }

    private void save() {
        String name = nameEt.getText().toString();
        // An empty name stops here with a hint toast; no request is made.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.hint_enter_group_name));
            return;
        }
        LoadingDialog.showLoading(this);
        String address = addressEt.getText().toString();
        ApiRequest apiRequest = ApiClient.instance().with(this)
                .url("ugroup/edit_udevice_group")
                .param("uid", BaseApplication.getUid())
                .param("name", name)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("area", area)
                .param("device_address", address);
        if (groupId != -1) {
            apiRequest.param("id", groupId);
        }
        apiRequest.build().enqueue(new ApiCallback<Bean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Dismissed in onAfter rather than onResponse, so it closes whether or not the
                // response reports success.
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response != null) {
                    ToastUtil.show(response.getMsg());
                    // Only code 1 counts as success: the caller gets RESULT_OK and this screen
                    // closes; other codes just show the server message.
                    if (response.getCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private void delete() {
        // In add mode the bar's right button still leads here after confirmation, so this toast is
        // the result.
        if (groupId == -1) {
            ToastUtil.show(getString(R.string.error_group_delete_fail));
            return;
        }
        LoadingDialog.showLoading(this);
        // Same endpoint as save; del=1 with the id asks for removal.
        ApiClient.instance().with(this)
                .url("ugroup/edit_udevice_group")
                .param("uid", BaseApplication.getUid())//用户id
                .param("del", 1)
                .param("id", groupId)
                .build().enqueue(new ApiCallback<Bean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response != null) {
                    ToastUtil.show(response.getMsg());
                    if (response.getCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private void loadAreas() {
        ApiClient.instance().with(this)
                .url("ugroup/udevice_group_area")
                .param("uid", BaseApplication.getUid())
                .build().enqueue(new ApiCallback<ListBean<GroupAreaBean>>() {
            @Override
            public void onResponse(ListBean<GroupAreaBean> response, int id) {
                super.onResponse(response, id);
                if (response != null && response.getData() != null) {
                    // Replaces the contents in place, so a reload after the area editor drops
                    // earlier selection flags.
                    areas.clear();
                    areas.addAll(response.getData());
                    // An empty list leaves area unchanged and skips the adapter refresh.
                    if (areas.size() > 0) {
                        // Select the group's current area, or the first one if it is not found
                        boolean isOld = false;
                        if (area != null) {
                            for (int i = 0; i < areas.size(); i++) {
                                GroupAreaBean bean = areas.get(i);
                                if (area.equals(bean.getName())) {
                                    isOld = true;
                                    bean.setIsSelect(1);
                                    break;
                                }
                            }
                        }
                        // Example: area "Hall" with list [Lobby, Hall] marks index 1; area "Gone"
                        // or null marks Lobby instead.
                        if (!isOld) {
                            areas.get(0).setIsSelect(1);
                            area = areas.get(0).getName(); // the area shown checked is the one saved
                        }
                        areaAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void loadGroup() {
        // Null when opened to add a group.
        GroupBean groupBean = getIntent().getParcelableExtra("group");
        if (groupBean != null) {
            groupId = groupBean.getId();
            //name
            nameEt.setText(groupBean.getName());
            //address
            addressEt.setText(groupBean.getDevice_address());
            //area
            area = groupBean.getArea();
            // Only edit mode labels the bar's right button as delete.
            txtBarRight.setText(R.string.txt_delete);
            txtBarTitle.setText(R.string.txt_change_group);
        } else {
            txtBarTitle.setText(R.string.txt_add_group);
        }
    }

    private void initRecyclerView() {
        areas = new ArrayList<>();
        RecyclerView areaRv = findViewById(R.id.recyclerView);
        areaRv.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new GroupAreaAdapter(areas);
        areaAdapter.setOnItemClickListener(this::onAreaClicked);
        areaAdapter.setOnItemChildClickListener(this::onAreaChildClicked);
        areaRv.setAdapter(areaAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AREA_REQUEST_CODE && resultCode == RESULT_OK) {
            loadAreas();
        }
    }

    /**
     * Single selection: the clicked row is set, any other set row is cleared, and only those rows
     * are redrawn.
     */
    private void onAreaClicked(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < areas.size(); i++) {
            GroupAreaBean bean = areas.get(i);
            if (i == position) {
                areas.get(i).setIsSelect(1);
                areaAdapter.notifyItemChanged(i);
            } else if (bean.getIsSelect() == 1) {
                bean.setIsSelect(0);
                areaAdapter.notifyItemChanged(i);
            }
        }
        GroupAreaBean bean = areas.get(position);
        // The name, not the id, is what save sends.
        area = bean.getName();
    }

    private void onAreaChildClicked(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.more_iv) {
            // Passing this area opens the editor in edit mode.
            openAreaEditor(areas.get(position));
        }
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.add_area_btn) {
            // null opens the editor in add mode.
            openAreaEditor(null);
        } else if (id == R.id.save_btn) {
            save();
        }
    }

    private void confirmDelete() {
        SureDialogFragment fragment = new SureDialogFragment.Builder()
                .setContent(getString(R.string.tips_delete_group))
                .setCancelShow(true)
                .build();
        // delete runs only after the user confirms.
        fragment.setSureListener(this::delete);
        fragment.show(getSupportFragmentManager(), "deleteGroup");
    }

    private void openAreaEditor(GroupAreaBean bean) {
        Intent intent = new Intent(this, GroupAreaAddActivity.class);
        // A null bean goes in as a null extra, which the editor reads back as no area.
        intent.putExtra("area", bean);
        startActivityForResult(intent, AREA_REQUEST_CODE);
    }

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // Reached in add mode too, where delete shows the failure toast.
        confirmDelete();
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Asks for fine accuracy at low power; getBestProvider with true considers only enabled
        // providers.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为最大精度
        criteria.setAltitudeRequired(false);//不要求海拔信息
        criteria.setBearingRequired(false);//不要求方位信息
        criteria.setCostAllowed(true);//是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//对电量的要求
        String provider = locationManager.getBestProvider(criteria, true);
        // If neither fine nor coarse access is granted, no updates are requested.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return ;
        }

        if (provider == null) return; // no location provider on: the group keeps 0.0
        locationListener = location -> updateLocation(location);
        // Updates with a 10 s minimum interval (10 * 1000 ms) and 50 m minimum distance; each
        // overwrites the coordinates.
        locationManager.requestLocationUpdates(provider, 10 * 1000, 50, locationListener);

    }

    /**
     * Only the latest fix is kept.
     */
    private void updateLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the manager stops calling this activity; null when no
        // provider was found or permission was missing.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
