/*
 * Keeps the device list in a local SQLite table and maps each row to and from a BeanDevice. The
 * methods that touch the table are synchronized on the manager, so callers sharing getInstance
 * never interleave a replace-all with a read. query is the one place rows become beans, and each
 * reader differs only in its WHERE clause.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lm.same.bean.BeanDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the user's device list, table "devlist" (created by DatabaseHelper). The screens
 * replace it whole (deleteAll, then insert each device from the server).
 */
public class DeviceManager {
    /** Set by DeviceErrorDao; rows inserted without a uid of their own get this one. */
    public static String currentUid;
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static DeviceManager instance;
    private final SQLiteDatabase database;

    public DeviceManager(Context context) {
        // Takes the application context, so the long-lived manager holds no screen.
        database = DatabaseHelper.getInstance(context.getApplicationContext()).getWritableDatabase();
    }

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager(context);
        }
        return instance;
    }

    public synchronized void insert(BeanDevice device) {
        ContentValues values = new ContentValues();
        // A device's own uid wins when it is non-zero; otherwise currentUid is used if set.
        // Example: uid 0 with currentUid "7" stores "7", uid 12 stores "12", and uid 0 with no
        // currentUid stores "0".
        values.put("uid", device.getUid() != 0 || currentUid == null ? device.getUid() + "" : currentUid);
        values.put("device_id", device.getDevice_id());
        values.put("device_name", device.getDevice_name());
        values.put("device_no", device.getDevice_no());
        // Numeric fields such as type, expiry, group id and add time are written as decimal text
        // and read back with getInt or getLong in query.
        values.put("device_type", device.getDevice_type() + "");
        values.put("device_nettype", device.getClasstype());
        values.put("device_type_name", device.getDevice_type_name());
        values.put("record_id", device.getId());
        values.put("master", device.getMaster());
        values.put("password", device.getPassword());
        values.put("pic", device.getPic());
        values.put("version", device.getVersion());
        values.put("exstate", device.getExstate());
        values.put("exptime", device.getExptime() + "");
        values.put("internet_type", device.getInternet_type());
        values.put("oil_type", device.getOil_type());
        values.put("address", device.getDevice_address());
        values.put("group_id", device.getGroup_id() + "");
        values.put("group_name", device.getGroup_name());
        values.put("addtime", device.getAddtime() + "");
        database.insert("devlist", null, values);
    }

    public synchronized void deleteAll() {
        database.delete("devlist", null, null);
    }

    /** @param id the device's record id (BeanDevice.getId()) */
    public synchronized void delete(String id) {
        // A record id with no matching row deletes nothing.
        database.delete("devlist", "record_id = ?", new String[]{id});
    }

    public synchronized List<BeanDevice> queryAll() {
        return query(null, null);
    }

    public synchronized List<BeanDevice> queryByTypeName(String typeName) {
        return query("device_type_name = ?", new String[]{typeName});
    }

    /**
     * Not synchronized itself, but it only delegates to the synchronized queryByTypeName.
     */
    public List<BeanDevice> getDevices(String typeName) {
        return queryByTypeName(typeName);
    }

    /** @param deviceNo the device number (hex id), as error records keep it */
    public synchronized BeanDevice findDevice(String deviceNo) {
        // If several rows share a device number, the one with the lowest _id is returned; no match
        // gives null.
        List<BeanDevice> list = query("device_no = ?", new String[]{deviceNo});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A null selection with null args selects every row; a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private List<BeanDevice> query(String selection, String[] args) {
        List<BeanDevice> list = new ArrayList<>();
        // Sorted by the _id column, so repeated calls return rows in the same order.
        Cursor c = database.query("devlist", null, selection, args, null, null, "_id");
        while (c.moveToNext()) {
            BeanDevice d = new BeanDevice();
            d.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
            d.setDevice_id(c.getString(c.getColumnIndexOrThrow("device_id")));
            d.setDevice_name(c.getString(c.getColumnIndexOrThrow("device_name")));
            d.setDevice_no(c.getString(c.getColumnIndexOrThrow("device_no")));
            d.setDevice_type(c.getInt(c.getColumnIndexOrThrow("device_type")));
            d.setClasstype(c.getString(c.getColumnIndexOrThrow("device_nettype")));
            d.setDevice_type_name(c.getString(c.getColumnIndexOrThrow("device_type_name")));
            d.setId(c.getInt(c.getColumnIndexOrThrow("record_id")));
            d.setMaster(c.getInt(c.getColumnIndexOrThrow("master")));
            d.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
            d.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
            d.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
            d.setExstate(c.getInt(c.getColumnIndexOrThrow("exstate")));
            d.setExptime(c.getLong(c.getColumnIndexOrThrow("exptime")));
            d.setInternet_type(c.getString(c.getColumnIndexOrThrow("internet_type")));
            d.setOil_type(c.getString(c.getColumnIndexOrThrow("oil_type")));
            d.setDevice_address(c.getString(c.getColumnIndexOrThrow("address")));
            d.setGroup_id(c.getInt(c.getColumnIndexOrThrow("group_id")));
            d.setGroup_name(c.getString(c.getColumnIndexOrThrow("group_name")));
            d.setAddtime(c.getLong(c.getColumnIndexOrThrow("addtime")));
            list.add(d);
        }
        // Closed once the list is built; the beans keep no reference to the cursor.
        c.close();
        return list;
    }
}
