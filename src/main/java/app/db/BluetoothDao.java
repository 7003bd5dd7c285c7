/*
 * Keeps one SQLite table of Bluetooth device records keyed by a text id. Callers can save whole
 * records, change single columns, look one up, delete one, or apply a device list from a server.
 * All calls go through one shared instance built when the class loads, and every data method is
 * synchronized on it, so calls from different threads run one at a time. Each method first takes
 * the writable database from DatabaseHelper and does nothing if it is not open. The one-line
 * methods at the end only forward to the main ones under other names.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.bean.ServiceDeviceBean;

import java.util.List;

public class BluetoothDao {

    public final static String TABLE_NAME = "table_bluetooth";
    public final static String ID = "_id";
    public final static String ADDRESS = "address";
    public final static String NAME = "name";
    public final static String REMARKS = "remarks";
    public final static String TIME = "time";
    public final static String PWD = "pwd";
    public final static String MODEL = "model";
    public final static String CHIP_TYPE = "chip_type";
    public static final String MAC = "mac";
    public static final String VERSION = "version";


    /**
     * This is built at class load, so BaseApplication.getContext() must already return a usable context
     * when the class is first touched.
     */
    private static BluetoothDao instance = new BluetoothDao();
    /**
     * The text primary key on _id lets replace() in save and saveAll overwrite an existing device
     * instead of adding a second row. It also means each update method changes at most one row.
     * chip_type is the only INTEGER column.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            ID + " TEXT PRIMARY KEY, " +
            ADDRESS + " TEXT, " +
            REMARKS + " TEXT, " +
            PWD + " TEXT, " +
            TIME + " TEXT, " +
            MODEL + " TEXT, " +
            CHIP_TYPE + " INTEGER, " +
            VERSION + " TEXT, " +
            MAC + " TEXT, " +
            NAME + " TEXT)";

    private DatabaseHelper dbHelper;


    private BluetoothDao() {
        dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    /**
     * Returns the shared instance; the static lock also covers the branch that builds one if the
     * field is null.
     */
    public synchronized static BluetoothDao getInstance() {
        if (instance == null) {
            instance = new BluetoothDao();
        }

        return instance;
    }


    /**
     * Changes only model, chip_type and version of the row whose _id equals id, and the other
     * columns keep their values. If no row has that id, nothing is inserted and the call has no
     * effect, because the update count is not checked.
     */
    public synchronized void updateModelInfo(String id, String model, String version, int chipType) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(MODEL, model);
            values.put(CHIP_TYPE, chipType);
            values.put(VERSION, version);
            String where = ID + " = ? ";
            String[] selectionArgs = {id};
            sqLiteDatabase.update(TABLE_NAME, values, where, selectionArgs);
        }
    }

    /**
     * Only item.getId() is used to find the row, so the other fields of item may differ from what
     * is stored.
     */
    public synchronized void delete(BeanBluetooth item) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            String where = ID + " = ?";
            String[] selectionArgs = {item.getId()};
            sqLiteDatabase.delete(TABLE_NAME, where, selectionArgs);
        }
    }

    /**
     * Reads the first row with this _id, and since _id is the primary key there is at most one.
     * The id passed in is set on the result rather than read back, and the time column is copied
     * into the bean's addtime. Returns null when the database is not open or no row matches.
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the table.
     */
    public synchronized BeanBluetooth findById(String id) {
        BeanBluetooth data = null;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            String selection = ID + " = ?";
            String[] selectionArgs = {id};
            Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, selection, selectionArgs,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(NAME));
                    String address = cursor.getString(cursor.getColumnIndexOrThrow(ADDRESS));
                    String remarks = cursor.getString(cursor.getColumnIndexOrThrow(REMARKS));
                    String time = cursor.getString(cursor.getColumnIndexOrThrow(TIME));
                    String pwd = cursor.getString(cursor.getColumnIndexOrThrow(PWD));
                    String model = cursor.getString(cursor.getColumnIndexOrThrow(MODEL));
                    int chipType = cursor.getInt(cursor.getColumnIndexOrThrow(CHIP_TYPE));
                    String version = cursor.getString(cursor.getColumnIndexOrThrow(VERSION));
                    String mac = cursor.getString(cursor.getColumnIndexOrThrow(MAC));
                    data = new BeanBluetooth();
                    data.setId(id);
                    data.setAddress(address);
                    data.setName(name);
                    data.setAddtime(time);
                    data.setRemarks(remarks);
                    data.setPwd(pwd);
                    data.setModel(model);
                    data.setChipType(chipType);
                    data.setVersion(version);
                    data.setMac(mac);
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * replace() deletes any row with the same _id and inserts a new one, so every column comes
     * from item. A field that is null in item is stored as null even if the row had a value
     * before; for example, a saved mac is lost when item.getMac() returns null. Android's
     * replace() returns -1 on failure instead of throwing, and that result is ignored here.
     */
    public synchronized void save(BeanBluetooth item) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(ID, item.getId());
            values.put(NAME, item.getName());
            values.put(ADDRESS, item.getAddress());
            values.put(REMARKS, item.getRemarks());
            values.put(TIME, item.getAddtime());
            values.put(PWD, item.getPwd());
            values.put(MODEL, item.getModel());
            values.put(CHIP_TYPE, item.getChipType());
            values.put(VERSION, item.getVersion());
            values.put(MAC, item.getMac());
            sqLiteDatabase.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * Writes each item the same way save does, but without a transaction. Each replace stands on
     * its own, so items written before a failure stay written, and an empty list writes nothing.
     */
    public synchronized void saveAll(List<BeanBluetooth> bleDevices) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            for (BeanBluetooth item : bleDevices) {
                ContentValues values = new ContentValues();
                values.put(ID, item.getId());
                values.put(NAME, item.getName());
                values.put(ADDRESS, item.getAddress());
                values.put(REMARKS, item.getRemarks());
                values.put(TIME, item.getAddtime());
                values.put(PWD, item.getPwd());
                values.put(MODEL, item.getModel());
                values.put(CHIP_TYPE, item.getChipType());
                values.put(VERSION, item.getVersion());
                values.put(MAC, item.getMac());
                sqLiteDatabase.replace(TABLE_NAME, null, values);
            }
        }
    }


    public synchronized void updateMac(String id, String mac) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(MAC, mac);
            String where = ID + " = ?";
            String[] selectionArgs = {id};
            sqLiteDatabase.update(TABLE_NAME, values, where, selectionArgs);
        }
    }


    /**
     * The name parameter is written to the remarks column, not the name column.
     */
    public synchronized void updateRemarks(String id, String name) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(REMARKS, name);
            String where = ID + " = ?";
            String[] selectionArgs = {id};
            sqLiteDatabase.update(TABLE_NAME, values, where, selectionArgs);
        }
    }


    /**
     * Applies a server list inside one transaction. Each entry either deletes its device (del
     * equal to 1) or sets that device's remarks to the server name, adding a row when none exists.
     * If any step throws, the exception is printed, setTransactionSuccessful is never reached,
     * endTransaction rolls back every entry, and false is returned. An empty list commits nothing
     * and returns true, and a closed database returns false.
     */
    public synchronized boolean syncDevices(List<ServiceDeviceBean.DataBean> deviceBeanList) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        boolean isSuc = false;
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.beginTransaction();
            try {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < deviceBeanList.size(); i++) {
                    ServiceDeviceBean.DataBean dataBean = deviceBeanList.get(i);
                    String blueId = dataBean.getBluetooth_id();
                    // Insert ':' after every two characters when the id has no separators
                    if (!blueId.contains(":")) {
                        sb.delete(0, sb.length());
                        // Example: "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6:" after replaceAll.
                        // Deleting the last character leaves "A1:B2:C3:D4:E5:F6", which is then
                        // used as the _id in the delete or update. The builder is shared across
                        // entries and cleared before each use.
                        sb.append(blueId.replaceAll("(.{2})", "$1:"));
                        sb.delete(sb.length() - 1, sb.length());
                        blueId = sb.toString();
                    }
                    if (dataBean.getDel() == 1) {
                        String where = ID + " = ?";
                        String[] arr = {blueId};
                        sqLiteDatabase.delete(TABLE_NAME, where, arr);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(REMARKS, dataBean.getName());
                        String where = ID + " = ?";
                        String[] arr = {blueId};
                        int num = sqLiteDatabase.update(TABLE_NAME, values, where, arr);
                        // A row added here gets only _id and remarks; name, address, pwd, mac and
                        // the other columns stay null until a later save fills them.
                        if (num <= 0) {
                            values.put(ID, blueId);
                            sqLiteDatabase.insert(TABLE_NAME, null, values);
                        }
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
        return isSuc;
    }


    public synchronized void updatePwd(String id, String pwd) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(PWD, pwd);
            String where = ID + " = ?";
            String[] selectionArgs = {id};
            sqLiteDatabase.update(TABLE_NAME, values, where, selectionArgs);
        }
    }


    public void updatePassword(String id, String pwd) { updatePwd(id, pwd); }
    public void savePassword(String id, String pwd) { updatePwd(id, pwd); }
    public void update(String id, String name) { updateRemarks(id, name); }
    /**
     * Looks the value up in the _id column; the mac column is not searched.
     */
    public BeanBluetooth findByMac(String mac) { return findById(mac); }
    public BeanBluetooth getById(String id) { return findById(id); }
    public boolean saveDevices(List<ServiceDeviceBean.DataBean> list) { return syncDevices(list); }
}
