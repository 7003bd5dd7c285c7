/*
 * Stores a list of countries in one SQLite table keyed by a text id. getAll reads every row into
 * BeanCountry objects, and saveAll writes a list back with replace. One shared instance is built
 * when the class loads, and both data methods are synchronized on it, so a read never runs during
 * a write through this class. When the writable database is not open, getAll returns an empty list
 * and saveAll does nothing. getCountries and saveCountries only forward to these two.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanCountry;

import java.util.ArrayList;
import java.util.List;

public class CountryDao {
    public final static String TABLE_NAME = "table_country";
    public final static String ID = "_id";
    public final static String CN = "cn";
    public final static String EN = "en";
    public final static String MARK = "mark";
    public final static String CODE = "code";
    public final static String ADDTIME = "addtime";
    public final static String UPTIME = "uptime";
    public final static String STATUS = "status";
    public final static String EN_FIRST_LETTER = "enFirstLetter";
    public final static String CN_FIRST_LETTER = "cnFirstLetter";
    /**
     * This is created at class load, so BaseApplication.getContext() must be ready by then.
     */
    private static CountryDao instance = new CountryDao();
    /**
     * All columns are TEXT. The primary key on _id makes replace() in saveAll swap out an existing
     * country that has the same id.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            ID + " TEXT PRIMARY KEY, " +
            CN + " TEXT, " +
            EN + " TEXT, " +
            MARK + " TEXT, " +
            CODE + " TEXT, " +
            ADDTIME + " TEXT, " +
            UPTIME + " TEXT, " +
            STATUS + " TEXT, " +
            EN_FIRST_LETTER + " TEXT, " +
            CN_FIRST_LETTER + " TEXT)";
    private DatabaseHelper dbHelper;

    private CountryDao() {
        dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public synchronized static CountryDao getInstance() {
        if (instance == null) {
            instance = new CountryDao();
        }

        return instance;
    }

    /**
     * Returns a new list and never null; it is empty when the database is not open or the table
     * has no rows. Row order is whatever SQLite returns, because the query has no ORDER BY. The
     * cursor is closed only after all rows have been read.
     */
    public synchronized List<BeanCountry> getAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<BeanCountry> list = new ArrayList<>();
        if (sqLiteDatabase.isOpen()) {
            Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
            if (cursor != null)
                while (cursor.moveToNext()) {
                    // Column indexes are looked up by name for each row, so the column order in
                    // the table does not matter.
                    String id = cursor.getString(cursor.getColumnIndex(ID));
                    String cn = cursor.getString(cursor.getColumnIndex(CN));
                    String en = cursor.getString(cursor.getColumnIndex(EN));
                    String mark = cursor.getString(cursor.getColumnIndex(MARK));
                    String code = cursor.getString(cursor.getColumnIndex(CODE));
                    String addtime = cursor.getString(cursor.getColumnIndex(ADDTIME));
                    String uptime = cursor.getString(cursor.getColumnIndex(UPTIME));
                    String status = cursor.getString(cursor.getColumnIndex(STATUS));
                    String enFirstLetter = cursor.getString(cursor.getColumnIndex(EN_FIRST_LETTER));
                    String cnFirstLetter = cursor.getString(cursor.getColumnIndex(CN_FIRST_LETTER));

                    BeanCountry data = new BeanCountry();
                    data.setId(id);
                    data.setCn(cn);
                    data.setEn(en);
                    data.setMark(mark);
                    data.setCode(code);
                    data.setAddtime(addtime);
                    data.setUptime(uptime);
                    data.setStatus(status);
                    data.setEnFirstLetter(enFirstLetter);
                    data.setCnFirstLetter(cnFirstLetter);
                    list.add(data);
                }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Each country is written on its own with no transaction, so an exception partway through
     * leaves the earlier countries saved.
     */
    public synchronized void saveAll(List<BeanCountry> countryList) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.isOpen()) {
            for (BeanCountry countryBean : countryList) {
                String id = countryBean.getId();
                String cn = countryBean.getCn();
                String en = countryBean.getEn();
                String mark = countryBean.getMark();
                String code = countryBean.getCode();
                String addtime = countryBean.getAddtime();
                String uptime = countryBean.getUptime();
                String status = countryBean.getStatus();
                String enFirstLetter = countryBean.getEnFirstLetter();
                String cnFirstLetter = countryBean.getCnFirstLetter();

                ContentValues values = new ContentValues();
                values.put(ID, id);
                // Empty fields are left out of values, but replace() deletes the old row and
                // inserts a fresh one, so a field left out becomes null instead of keeping its
                // stored value. Example: a row stored with en "France" and saved again with en ""
                // ends up with en as null.
                if (!TextUtils.isEmpty(cn)) {
                    values.put(CN, cn);
                }
                if (!TextUtils.isEmpty(en)) {
                    values.put(EN, en);
                }
                if (!TextUtils.isEmpty(mark)) {
                    values.put(MARK, mark);
                }
                if (!TextUtils.isEmpty(code)) {
                    values.put(CODE, code);
                }
                if (!TextUtils.isEmpty(addtime)) {
                    values.put(ADDTIME, addtime);
                }
                if (!TextUtils.isEmpty(uptime)) {
                    values.put(UPTIME, uptime);
                }
                if (!TextUtils.isEmpty(status)) {
                    values.put(STATUS, status);
                }
                if (!TextUtils.isEmpty(enFirstLetter)) {
                    values.put(EN_FIRST_LETTER, enFirstLetter);
                }
                if (!TextUtils.isEmpty(cnFirstLetter)) {
                    values.put(CN_FIRST_LETTER, cnFirstLetter);
                }

                // Android's replace() returns -1 instead of throwing on most SQL errors, and that
                // result is not checked.
                sqLiteDatabase.replace(TABLE_NAME, null, values);
            }
        }
    }
    public List<BeanCountry> getCountries() { return getAll(); }
    public void saveCountries(List<BeanCountry> list) { saveAll(list); }
}
