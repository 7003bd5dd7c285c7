/*
 * Records device faults per user, one row per user, device id and fault code, with the time each
 * fault was reported and the time it was cleared. saveError refreshes or adds a row,
 * updateDoneTime stamps the clear time, and findError reads a row back and fills in device details
 * from DeviceManager and fault text from ErrDao. The user id is a static field that each
 * getInstance call rereads and shares with DeviceManager. The database handle is taken once in the
 * constructor and reused, and no method here is synchronized.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.log.LogUtil;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanDevice;
import com.lm.same.bean.BeanErr;
import com.lm.same.bean.DevErrorBean;

public class DeviceErrorDao {
    private static DeviceErrorDao instance;
    /**
     * Used as a match and insert value by every data method except deleteAll.
     */
    private static String currentUid;//用户id

    public static final String TABLE_NAME = "deverr";
    public static final String ID = "_id";
    public static final String UID = "uid";//用户id
    public static final String CODE = "code";//故障代码
    public static final String TIME = "time";//故障时间
    public static final String TIME_DONE = "timedone";//故障解决时间
    public static final String DEV_ID = "devId";
    public static final String DEV_NAME = "devname";
    public static final String ERR = "err";

    /**
     * The AUTOINCREMENT id is not a natural key; only saveError's update-before-insert keeps one
     * row per uid, device id and code. The time and timedone columns are written with
     * System.currentTimeMillis().
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            UID + " INTEGER, " +
            DEV_NAME + " TEXT, " +
            DEV_ID + " TEXT, " +
            CODE + " TEXT, " +
            ERR + " TEXT, " +
            TIME_DONE + " TEXT, " +
            TIME + " TEXT)";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;


    private DeviceManager deviceManager;
    private ErrDao errDao;

    /**
     * The context is used only on the first call. Every call rereads the uid from
     * BaseApplication.getUid() and copies it to DeviceManager, so all queries use the uid from the
     * latest call.
     */
    public static DeviceErrorDao getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceErrorDao(context.getApplicationContext());
        }

        currentUid = BaseApplication.getUid();
        DeviceManager.currentUid = currentUid;

        return instance;
    }

    private DeviceErrorDao(Context context) {
        currentUid = BaseApplication.getUid();
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
        deviceManager = DeviceManager.getInstance(context);
        errDao = ErrDao.getInstance(context);
    }

    /**
     * Returns early when err is null or no device matches mac, leaving err with only its stored
     * fields. errDevType is set before the ErrDao lookups because they use it. For a code like
     * "E1|E2", the text becomes "E1:" plus E1's content, a newline, then "E2:" plus E2's content;
     * an unknown code keeps its label with nothing after the colon. A single code gets just its
     * content, or an empty string if it is unknown.
     */
    private void fillErrorInfo(DevErrorBean err, String mac) {
        if (err == null)
            return;

        BeanDevice dev = deviceManager.findDevice(mac);
        if (dev == null)
            return;

        err.setErrDevId(dev.getDevice_id());
        err.setErrDevType(dev.getDevice_type() + "");
        err.setErrDevName(dev.getDevice_name());
        err.setPic(dev.getPic());
        err.setErrDevNetType(dev.getClasstype());
        if (err.getErrCode().contains("|")) {
            String[] items = err.getErrCode().split("\\|");
            String content = "";
            BeanErr berr = errDao.findByTypeAndCode(err.getErrDevType(), items[0]);
            content += items[0] + ":";
            if (berr != null)
                content += berr.getContent();
            content += "\n";
            content += items[1] + ":";
            berr = errDao.findByTypeAndCode(err.getErrDevType(), items[1]);
            if (berr != null)
                content += berr.getContent();
            err.setErr(content);

        } else {
            BeanErr berr = errDao.findByTypeAndCode(err.getErrDevType(), err.getErrCode());
            String content = "";
            if (berr != null)
                content += berr.getContent();

            err.setErr(content);
        }
    }

    private DevErrorBean buildFromCursor(Cursor cursor) {
        DevErrorBean err = new DevErrorBean();
        err.setErrCode(cursor.getString(cursor.getColumnIndex(CODE)));
        err.setErrDevIdHex(cursor.getString(cursor.getColumnIndex(DEV_ID)));
        err.setErrTime(cursor.getLong(cursor.getColumnIndex(TIME)));
        err.setErrDoneTime(cursor.getLong(cursor.getColumnIndex(TIME_DONE)));
        fillErrorInfo(err, err.getErrDevIdHex());
        return err;
    }

    /**
     * 添加新故障
     */
    public void saveError(String devId, String errorCode) {
        ContentValues values = new ContentValues();
        values.put(UID, currentUid);
        values.put(CODE, errorCode);
        values.put(TIME, System.currentTimeMillis());
        values.put(DEV_ID, devId);

        // Trying the update first means a fault already stored for this user, device and code only
        // has its time moved to now, and its timedone stays as it was. The insert runs only when
        // no row matched.
        String where = UID + " = ? and " + DEV_ID + " = ? and " + CODE + " = ?";
        String[] whereValue = {currentUid, devId, errorCode};
        int update = database.update(TABLE_NAME, values, where, whereValue);
        LogUtil.log("deverr", "addErr:update:" + update);
        if (update == 0) {
            LogUtil.log("deverr", "addErr:insert:"
                    + database.insert(TABLE_NAME, CODE, values));
        }
    }

    /**
     * Removes the rows of every user, not only currentUid, and returns how many were removed.
     */
    public int deleteAll() {
        return database.delete(TABLE_NAME, null, null);
    }

    /**
     * @param devId     故障设备
     * @param errorCode 故障码可以是双故障码（xxx|xxx）
     */
    public DevErrorBean findError(String devId, String errorCode) {
        String selection = UID + " = ? and " + CODE + " = ? and " + DEV_ID + " = ?";
        // String.valueOf turns a null argument into the text "null", so a null value matches only
        // rows that store that text. When several rows match, the first one the query returns is
        // used.
        String[] selectionArgs = {String.valueOf(currentUid), String.valueOf(errorCode), String.valueOf(devId)};
        Cursor cursor = database.query(TABLE_NAME,
                null,
                selection,
                selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            DevErrorBean err = buildFromCursor(cursor);
            cursor.close();
            return err;
        }
        cursor.close();
        return null;
    }

    /**
     * 更新故障解决时间
     */
    public void updateDoneTime(String devId, String errorCode) {
        // Sets timedone on every matching row. When none match, nothing is inserted and only the
        // zero count is logged.
        String selection = UID + " = ? and " + CODE + " = ? and " + DEV_ID + " = ?";
        String[] selectionArgs = {String.valueOf(currentUid), String.valueOf(errorCode), String.valueOf(devId)};
        ContentValues values = new ContentValues();
        values.put(TIME_DONE, System.currentTimeMillis());
        LogUtil.log("deverr", "updateDoneErrTime:update:" +
                database.update(TABLE_NAME, values, selection, selectionArgs));
    }
}
