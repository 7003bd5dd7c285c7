/*
 * Holds app-wide constants and shared mutable state. The public static non-final fields carry the
 * currently selected device and user between screens, and any code can overwrite them. The int
 * constants tag button modes, item types and online status, each with a distinct value. The string
 * constants are keys for stored or passed values. BindPhoneHelper uses USER_PHONE_KEY,
 * USER_TYPE_KEY and IS_LOGIN_KEY through PrefUtil.
 */
package app.device.util;

public class AppKeys {

    //当前选择的设备 deviceId
    public static String currentDeviceId = "";
    //当前选择的设备 device Name
    public static String currentDeviceName = "";
    //发送消息
    public static String DEFAULT_TEST_MESSAGE = "hello.world!";
    /**
     * Public and non-final, like the test message above, so code can replace this default string
     * at run time.
     */
    public static String DEFAULT_ORDER_COMMAND = "order:01030001000B55CD";
    //设备序号
    public static String currentDeviceNo = "";
    //设备状态
    public static String currentDeviceFault = "";
    /**
     * These are plain statics like the device fields above; this class does not persist them, and
     * they hold whatever was last assigned.
     */
    public static String currentUserCode = "";
    public static String currentUserPhone = "";
    // 配网按钮的状态
    // 值为扫描二维码
    public static final int MODE_SCAN = 20;
    // 值为绑定设备
    public static final int MODE_BIND = 21;
    // 值为设备配网
    public static final int MODE_CONFIG = 22;
    // 设备类型：类型为设备
    public static final int TYPE_DEVICE = 10;
    // 设备类型：类型为分组
    public static final int TYPE_GROUP = 11;
    // 设备状态：值为离线
    public static final int STATUS_OFFLINE = 18;
    // 设备状态：值为线上
    public static final int STATUS_ONLINE = 19;
    // 选择的设备 保存到缓存中
    public static final String SELECTED_DEVICE_ID = "";
    public static final String SELECTED_DEVICE_NAME = "";
    // 设备序号
    public static final String DEVICE_NO_KEY = "DEV_device_no";
    // 设备状态
    public static final String DEVICE_FAULT_KEY = "DEV_device_fault";
    // 网络类型
    public static final String DEVICE_NET_TYPE_KEY = "DEV_device_nettype";
    // bind_id值的key
    public static final String BIND_ID_HEX_KEY = "DEV_bind_idhex";
    public static final String BIND_ID_KEY = "DEV_bind_id";
    // id值的key
    public static final String DEVICE_ID_KEY = "DEV_id";
    // name值的key
    public static final String BIND_NAME_KEY = "DEV_bind_name";
    public static final String DEVICE_TEMP_KEY = "";
    public static final String DATA_KEY = "KEY_data";
    public static final String ADDRESS_KEY = "KEY_address";
    public static final String NAME_KEY = "KEY_name";
    public static final String BUNDLE_KEY = "KEY_bundle";
    public static final String ID_KEY = "KEY_id";
    public static final String LAUNCH_NO_START_KEY = "KEY_launch_nostart";
    /**
     * BindPhoneHelper's logout writes false under this key.
     */
    public static final String IS_LOGIN_KEY = "KEY_is_login";
    public static final String USE_OLD_KEY = "KEY_use_old";
    //用户的登录类型
    public static final String LOGIN_THIRD_TYPE_KEY = "KEY_login_third_type";
    /**
     * BindPhoneHelper's logout stores 1 under this key.
     */
    public static final String USER_TYPE_KEY = "User_Type";
    public static final String USER_CODE_KEY = "User_code";
    /**
     * BindPhoneHelper.isPhoneBound treats any non-empty value stored under this key as a bound
     * phone, and a missing value as unbound.
     */
    public static final String USER_PHONE_KEY = "User_phone";
    public static final String USER_NAME_KEY = "User_name";
    public static final String USER_ACCOUNT_KEY = "USER_user";
    public static final String USER_ID_KEY = "";

    // 隐私政策 的缓存的key
    public static final String PRIVACY_KEY = "privacy";
    // 隐私政策 的缓存的key
    public static final String PRIVACY_SHOW_KEY = "privacy_show";

}
