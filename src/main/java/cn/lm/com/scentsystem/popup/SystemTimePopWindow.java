/*
 * Drives a device settings popup covering the system clock, fault and reset commands, test mode,
 * gear or manual mode, and either the server-side device password or the Bluetooth name and
 * password, depending on what refreshBleMode shows. onViewCreated binds every control through
 * initViews, so the refresh and setter methods check their views for null and skip view work until
 * then. Each showAtLocation reloads the bind id and device id from preferences and asks the server
 * for the current device password, whose answer sets the password switch under the pwdChecking
 * guard. Device commands go through DeviceController and password changes through the app/device
 * endpoint. Results reach the host through the four listener interfaces.
 */
package cn.lm.com.scentsystem.popup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.device.util.DateUtil;
import app.log.PrefUtil;
import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dialog.ConfirmDialog;

import com.bigkoo.pickerview.WheelDialog;
import com.cytetor.base.BaseDialogFragment;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.pop.BasePopupWindow;
import com.lm.devlist.AppVariant;
import com.lm.same.bean.BeanDevPwd;
import com.lm.same.ui.dialog.BindDevPwdDialog;
import com.lm.same.ui.dialog.ChangeBleNameDialog;

import java.util.Calendar;

import okhttp3.Request;

import device.control.DeviceController;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.request.ApiRequest;
import app.db.BluetoothDao;

public class SystemTimePopWindow extends BasePopupWindow implements View.OnClickListener {

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnTimeChangeListener {
        void onChange();
    }

    public interface OnNameChangeListener {
        void onNameChanged(String name);
    }

    public interface OnPwdChangeListener {
        void onPwdChanged(String pwd);
    }

    /**
     * Holds the value DateUtil.getDayOfWeek returns for the current date, used only to look up the
     * weekday name shown in systemTimeView.
     */
    private int timeMillis;
    /**
     * Date and time last shown, with a 1-based month; applySystemTime turns them into a Calendar
     * instant.
     */
    private int year, month, day, hour, minute;

    /**
     * Mode last passed to setGearMode; only setGearMode changes it, not the change-model dialog.
     */
    private boolean gearMode;

    /**
     * bindId keys the password check, devPwd holds the server's device password or an empty
     * string, and bleName is the name offered for editing.
     */
    private String bindId;
    private String devPwd;
    private String bleName;

    /**
     * Read from the DEV_id preference in showAtLocation, defaulting to -1; at -1 updateDevPwd
     * sends nothing.
     */
    private int deviceId;

    private TextView systemTimeView;

    private TextView devPwdView;
    private TextView blePwdView;
    private TextView bleNameView;
    private TextView deleteNameView;
    private TextView changeModelView;

    private TextView resetOilView;
    private TextView resetModelView;

    private Switch usePwdSwitch;

    private OnTimeChangeListener timeChangeListener;
    private OnNameChangeListener nameChangeListener;
    private OnDeleteListener deleteListener;
    private OnPwdChangeListener pwdChangeListener;
    /**
     * True from onBefore to onAfter of the password check. The password switch listener ignores
     * changes while it is set, so setChecked calls made in that window are not sent back to the
     * server as user changes.
     */
    private boolean pwdChecking;

    public SystemTimePopWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    /**
     * The dialog receives the current name through its name argument. The entered name only
     * updates bleName and notifies nameChangeListener; nothing is sent from here. context must be
     * a FragmentActivity for the cast to succeed, as in the other dialog helpers.
     */
    private void showChangeBleNameDialog(String name) {
        ChangeBleNameDialog dialog = new ChangeBleNameDialog();
        dialog.setListener((fragment, n)-> this.onBleNameInput(fragment, n));
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "BindDialog");
    }

    private void showChangeModelDialog() {
        SureDialogFragment.Builder builder = new SureDialogFragment.Builder();
        // The message names the mode the device would switch to: manual while gearMode is true,
        // gear mode otherwise. Confirming sends the opposite of gearMode, and the field waits for
        // setGearMode to change.
        String content = String.format(context.getString(R.string.tips_change_model), gearMode ? context.getString(R.string.manual) : context.getString(R.string.gear_mode));
        SureDialogFragment fragment = builder.setContent(content).setCancelShow(true).build();
        fragment.setSureListener(new SureDialogFragment.OnSureClickListener() {
            @Override
            public void onSureClick() {
                DeviceController.getInstance().setGear(!gearMode);
            }
        });
        fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "change");
    }

    /**
     * type 0 edits the device password on the server through updateDevPwd; any other value sets
     * the Bluetooth password through saveBlePwd. defaultPwd prefills the input.
     */
    private void showPwdDialog(int type, String defaultPwd) {
        BindDevPwdDialog dialog = new BindDevPwdDialog();
        dialog.setListener(new BindDevPwdDialog.PwdListener() {
            @Override
            public void onPasswordSet(BaseDialogFragment fragment, String password) {
                if (type == 0) {
                    updateDevPwd(false, password);
                } else {
                    saveBlePwd(password);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("title", type == 0 ? context.getString(R.string.please_input_dev_pwd) : context.getString(R.string.please_input_ble_pwd));
        bundle.putString("pwd", defaultPwd);
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "BindDialog");
    }

    private void showTimePicker() {
        WheelDialog dialog = new WheelDialog();
        dialog.setOnConfirmListener(new WheelDialog.OnConfirmListener() {
            @Override
            public void onConfirm(WheelDialog dialog) {
                // The wheel gives no seconds, so the label uses the current clock second, and
                // applySystemTime reads the clock second again for the value it sends.
                setSystemTime(dialog.getYear(), dialog.getMonth(), dialog.getDay(), dialog.getHour(), dialog.getMinute(), Calendar.getInstance().get(Calendar.SECOND));
                applySystemTime();
            }
        });
        dialog.show(context.getFragmentManager(), "WheelDialog");
    }

    private void checkDevPwd() {
        // Skips the request when no bind id is stored; showAtLocation reads it with an empty
        // default.
        if (TextUtils.isEmpty(bindId)) {
            return;
        }
        ApiClient.post().url("app/check_pwd")
                .tag(this)
                .addParam("device_id", bindId)
                .build()
                .execute(new ApiCallback<DataBean<BeanDevPwd>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                        pwdChecking = false;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.showLoading(context);
                        pwdChecking = true;
                    }

                    @Override
                    public void onResponse(DataBean<BeanDevPwd> response, int id) {
                        super.onResponse(response, id);
                        if (response == null) {
                            return;
                        }
                        // Code 1 carries a password record: its pwd is shown, and the switch is on
                        // only when pwd_enable is 1. Any other code clears the password and turns
                        // the switch off.
                        if (response.getCode() == 1) {
                            BeanDevPwd bean = response.getData();
                            devPwd = bean.getPwd();
                            if (bean.getPwd_enable() == 1) {
                                usePwdSwitch.setChecked(true);
                            } else {
                                usePwdSwitch.setChecked(false);
                            }
                        } else {
                            usePwdSwitch.setChecked(false);
                            devPwd = "";
                        }
                        devPwdView.setText(devPwd);
                    }
                });
    }

    /**
     * type picks the command run on confirm: 0 queries faults for the oil reset, 1 queries the
     * device for the device reset, and any other value, passed as 2 for the model reset, sends
     * init.
     */
    private void showConfirmDialog(String text, final int type) {
        ConfirmDialog mConfirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", text);
        mConfirmDialog.setArguments(bundle);
        mConfirmDialog.setOnConfirmListener(new BaseDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(BaseDialogFragment dialog) {
                if (type == 0) {
                    DeviceController.getInstance().queryFault();
                }else if (type == 1){
                    DeviceController.getInstance().queryDevice();
                }else {
                    DeviceController.getInstance().sendInit();
                }
            }
        });
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "dialog");
    }

    private void fireDeleteListener() {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    private void showDeleteNameDialog() {
        SureDialogFragment.Builder builder = new SureDialogFragment.Builder();
        SureDialogFragment fragment = builder.setCancelShow(true).setContent(context.getString(R.string.tips_delete_name)).build();
        // Nothing is deleted here; confirming only notifies deleteListener.
        fragment.setSureListener(()-> fireDeleteListener());
        fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "delete");
    }

    private void initViews(final View view) {
        systemTimeView = view.findViewById(R.id.system_time);
        systemTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        resetOilView = view.findViewById(R.id.reset_oil);
        resetOilView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(context.getString(R.string.isResetOil), 0);
            }
        });

        Switch testSwitch = view.findViewById(R.id.test_mode);
        testSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle in either direction sends the same setWorkLock command; the checked
                // state is not passed on.
                DeviceController.getInstance().setWorkLock();
            }
        });
        view.findViewById(R.id.reset_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(context.getString(R.string.isResetDevice), 1);
            }
        });
        resetModelView = view.findViewById(R.id.reset_model);
        resetModelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(context.getString(R.string.isSetModel), 2);
            }
        });

        usePwdSwitch = view.findViewById(R.id.use_pwd);
        usePwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pwdChecking) {
                    return;
                }
                // A user change sends pwd_enable 1 or 0 through updateDevPwd with an empty
                // password.
                updateDevPwd(isChecked, "");
            }
        });

        devPwdView = view.findViewById(R.id.use_pwd_tv);
        devPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPwdDialog(0, devPwd);
            }
        });

        blePwdView = view.findViewById(R.id.ble_pwd_tv);
        blePwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bluetooth password input is prefilled with the app variant's default
                // password, not with the current one.
                showPwdDialog(1, AppVariant.getDefaultPassword(context));
            }
        });

        bleNameView = view.findViewById(R.id.ble_name_tv);
        bleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeBleNameDialog(bleName);
            }
        });

        deleteNameView = view.findViewById(R.id.delete_name_tv);
        deleteNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteNameDialog();
            }
        });

        changeModelView = view.findViewById(R.id.change_model);
        changeModelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeModelDialog();
            }
        });

        // Both change-model controls open the same dialog.
        view.findViewById(R.id.change_model2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeModelDialog();
            }
        });
    }

    private void onBleNameInput(BaseDialogFragment fragment, String name) {
        updateBleName(name);
    }

    /**
     * month is 1-based here: month 3 and day 5 are formatted as -03-05. The fields are stored even
     * before the view exists, but the label is written only once systemTimeView is bound.
     */
    private void setSystemTime(int year, int month, int day, int hour, int minute, int sec) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        String date = year + "-" + DateUtil.twoDigitString(month) + "-" + DateUtil.twoDigitString(day);
        timeMillis = DateUtil.getDayOfWeek(date);
        if (systemTimeView != null) {
            String time = String.format(context.getString(R.string._1_s), date + " " + DateUtil.getWeekName(context, timeMillis) + " " +
                    DateUtil.twoDigitString(hour) + ":" + DateUtil.twoDigitString(minute) + ":" + (DateUtil.twoDigitString(sec))
                    );
            systemTimeView.setText(time);
        }
    }

    private void updateBleName(String name) {
        this.bleName = name;
        if (this.nameChangeListener != null) {
            this.nameChangeListener.onNameChanged(name);
        }
    }

    /**
     * A non-empty pwd sends only pwd; an empty pwd sends only pwd_enable, 1 when usePwd is true
     * and 0 otherwise. The password dialog calls with (false, password), so it never touches the
     * enabled flag.
     */
    private void updateDevPwd(final boolean usePwd, final String pwd) {
        if ((deviceId == -1)) {
            return;
        }
        ApiRequest request = ApiClient.post().tag(this)
                .url("app/device")
                .addParam("uid", MyApplication.getUid())
                .addParam("id", "" + deviceId);
        if (!TextUtils.isEmpty(pwd)) {
            request.addParam("pwd", pwd);
        } else {
            request.addParam("pwd_enable", usePwd ? 1 : 0);
        }
        request.build().execute(new ApiCallback<Bean>(true) {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.showLoading(context);
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                // Only a password change that returns code 1 updates devPwd and its label; an
                // enable toggle leaves the switch as the user already set it.
                if (response.getCode() == 1) {
                    if (TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    devPwd = pwd;
                    devPwdView.setText(devPwd);
                }
            }
        });
    }

    /**
     * Sends the password to the device first, then stores it against the saved Bluetooth id when
     * one exists, then notifies the listener.
     */
    private void saveBlePwd(String password) {
        DeviceController.getInstance().setPassword(password);
        String bleId = PrefUtil.getString("DEV_Ble_id", null);
        if (!TextUtils.isEmpty(bleId)) {
            BluetoothDao.getInstance().savePassword(bleId, password);
        }
        if (pwdChangeListener != null) {
            pwdChangeListener.onPwdChanged(password);
        }
    }

    private void applySystemTime() {
        Calendar calendar = Calendar.getInstance();
        int second = calendar.get(Calendar.SECOND);
        // Calendar months are 0-based, so month 3 becomes 2, which is Calendar.MARCH. Seconds come
        // from the current clock, not from the displayed value.
        calendar.set(year, month - 1, day, hour, minute, second);
        DeviceController.getInstance().setSystemTime(calendar.getTimeInMillis());
        if (timeChangeListener != null) {
            timeChangeListener.onChange();
        }
    }

    @Override
    public Animation createExitAnimation() {
        return  AnimationUtils.loadAnimation(context, R.anim.pop_exit);
    }

    /**
     * Before onViewCreated the views are null and the call is ignored. Bluetooth mode shows the
     * name and delete controls and hides the server password controls; otherwise the reverse.
     */
    public void refreshBleMode(boolean bleMod) {
        if (devPwdView == null) {
            return;
        }
        String text = "refreshBle: " + bleMod;
        if (bleMod) {
            usePwdSwitch.setVisibility(View.GONE);
            devPwdView.setVisibility(View.GONE);
            bleNameView.setVisibility(View.VISIBLE);
            deleteNameView.setVisibility(View.VISIBLE);
        } else {
            usePwdSwitch.setVisibility(View.VISIBLE);
            devPwdView.setVisibility(View.VISIBLE);
            bleNameView.setVisibility(View.GONE);
            deleteNameView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_enter);
    }

    public void setBleName(String name) {
        this.bleName = name;
    }

    /**
     * blePwdView is shown only when the state carries a password, and it is updated even when no
     * time is present. A missing detail or a year of 0 means there is no time to show: the clock
     * row is hidden and nothing else changes.
     */
    public void refreshDeviceInfo(DevDataBean state) {
        DevDataBean.ModelDetail detail = state.getModelDetail();
        if (blePwdView != null) {
            blePwdView.setVisibility(state.getPwd() != null ? View.VISIBLE : View.GONE);
        }
        if ((detail == null) || (detail.getYear() == 0)) {
            if (systemTimeView != null) {
                systemTimeView.setVisibility(View.GONE);
            }
            return;
        }
        if (systemTimeView != null) {
            systemTimeView.setVisibility(View.VISIBLE);
        }
        // With a saved Bluetooth id the model reset is hidden; otherwise it shows only when the
        // WiFi model flag is 1.
        if (resetModelView != null) {
            String bleId = PrefUtil.getString("DEV_Ble_id", null);
            if (!TextUtils.isEmpty(bleId)) {
                resetModelView.setVisibility(View.GONE);
            } else {
                resetModelView.setVisibility(state.getWiFiModel() == 1 ? View.VISIBLE : View.GONE);
            }
        }
        // The year is zeroed right after this, so a second call with the same state object takes
        // the year-0 path and hides the clock row until a new time arrives.
        setSystemTime(detail.getYear(), detail.getMonth(), detail.getDay(), detail.getHour(), detail.getMin(), detail.getSecond());
        // mark the received time as consumed
        detail.setYear(0);
    }

    /**
     * Cancel and confirm both only close the popup; each setting is applied by its own control
     * when it changes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            dismiss();
        }
    }

    @Override
    protected void onViewCreated(View mPopupView) {
        // Views are bound here, so earlier calls to refreshBleMode, setGearMode and
        // setResetOilVisible have no effect, and refreshDeviceInfo only stores the time fields.
        setOutsideTouchable(false);
        setFocusable(true);
        initViews(mPopupView);
    }

    /**
     * Passes the manager's public state field, so its detail year is zeroed as a side effect.
     */
    public void refreshFromDataTool(DeviceDataManager mDeviceDataTool) {
        refreshDeviceInfo(mDeviceDataTool.state);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_item_system_time_layout;
    }

    public void setGearMode(boolean mode){
        // Does nothing until changeModelView exists, and ignores a mode equal to the stored one;
        // the label then names the current mode.
        if (changeModelView != null && gearMode != mode) {
            gearMode = mode;
            changeModelView.setText(gearMode ? context.getString(R.string.gear_mode) : context.getString(R.string.manual));
        }
    }
    public void setResetOilVisible(boolean visible) {
        if (resetOilView != null) {
            resetOilView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.8f);
        // Preferences are read on every show, so a different bound device is picked up the next
        // time the popup opens. checkDevPwd then refreshes the password switch and label.
        bindId = PrefUtil.getString("DEV_bind_id", "");
        deviceId = PrefUtil.getInt("DEV_id", -1);
        checkDevPwd();
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setNameChangeListener(OnNameChangeListener nameChangeListener) {
        this.nameChangeListener = nameChangeListener;
    }

    public void setPwdChangeListener(OnPwdChangeListener pwdChangeListener) {
        this.pwdChangeListener = pwdChangeListener;
    }

    public void setTimeChangeListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    @Override
    protected boolean isBackgroundDimmed() {
        // The base restores full alpha on dismiss; showAtLocation sets the 0.8 alpha.
        return true;
    }
}
