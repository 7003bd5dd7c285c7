/*
 * Keeps unnamed LED colours in table_led_normal_color, each row holding a colour value and its
 * red, green and blue parts as text under a string _id. saveAll upserts rows by _id, update
 * rewrites the colour fields of one existing row, and getAll returns every row as a ColorBean with
 * no name set. One instance, created at class load from BaseApplication's context, serves every
 * caller, and its methods synchronize on it. Each call asks the shared DatabaseHelper for the
 * writable database and does nothing when it is not open.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

public class LedNormalColorDao {
    public static final String TABLE_NAME = "table_led_normal_color";
    public static final String ID = "_id";
    public static final String COLOR = "color";
    public static final String COLOR_R = "color_r";
    public static final String COLOR_G = "color_g";
    public static final String COLOR_B = "color_b";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " TEXT PRIMARY KEY, "
            + COLOR_R + " TEXT, "
            + COLOR_G + " TEXT, "
            + COLOR_B + " TEXT, "
            + COLOR + " TEXT)";

    private final DatabaseHelper dbHelper;
    private static LedNormalColorDao instance = new LedNormalColorDao();

    private LedNormalColorDao() {
        this.dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public synchronized static LedNormalColorDao getInstance() {
        if (instance == null) {
            instance = new LedNormalColorDao();
        }
        return instance;
    }

    public synchronized ArrayList<ColorBean> getAll() {
        ArrayList<ColorBean> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (!database.isOpen()) { // 如果数据库已经关闭了
            return list;
        }
        // Reads the whole table with no filter or ordering; the cursor is closed only after every
        // row has been copied.
        Cursor cursor = database.query(TABLE_NAME, null, null
                , null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ID));
                String color = cursor.getString(cursor.getColumnIndex(COLOR));
                String color_r = cursor.getString(cursor.getColumnIndex(COLOR_R));
                String color_g = cursor.getString(cursor.getColumnIndex(COLOR_G));
                String color_b = cursor.getString(cursor.getColumnIndex(COLOR_B));
                ColorBean colorBean = new ColorBean();
                colorBean.setId(id);
                colorBean.setColor(color);
                colorBean.setR(color_r);
                colorBean.setG(color_g);
                colorBean.setB(color_b);
                list.add(colorBean);
            }
            cursor.close();
        }
        return list;
    }

    public synchronized void saveAll(List<ColorBean> colorList) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (!database.isOpen()) { // 如果数据库已经关闭了
            return;
        }
        // replace removes any row holding the same _id before inserting, so saving an id twice in
        // one list leaves the later bean's values.
        for (ColorBean colorBean : colorList) {
            ContentValues values = new ContentValues();
            values.put(ID, colorBean.getId());
            values.put(COLOR, colorBean.getColor());
            values.put(COLOR_R, colorBean.getR());
            values.put(COLOR_G, colorBean.getG());
            values.put(COLOR_B, colorBean.getB());
            database.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * Changes only the colour columns of the row whose _id equals the bean's id; when no such row
     * exists nothing is written, and unlike saveAll no row is created.
     */
    public synchronized void update(ColorBean colorBean) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (!database.isOpen()) { // 如果数据库已经关闭了
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLOR, colorBean.getColor());
        values.put(COLOR_R, colorBean.getR());
        values.put(COLOR_G, colorBean.getG());
        values.put(COLOR_B, colorBean.getB());
        // The affected-row count returned by update is discarded.
        database.update(TABLE_NAME, values, ID + "=?", new String[]{colorBean.getId()});
    }
}
