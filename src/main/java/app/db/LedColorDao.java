/*
 * Caches named LED colours in table_led_color, storing the colour, its red, green and blue parts
 * and a name as text. saveAll upserts a list by _id, and getAll reads every row back into
 * ColorBean objects. The single instance is built from BaseApplication's context when the class
 * loads, and its methods are synchronized on it. Each call fetches the writable database from the
 * shared DatabaseHelper and returns early, doing nothing, when that database is not open.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

public class LedColorDao {
    public static final String TABLE_NAME = "table_led_color";
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String COLOR = "color";
    public static final String COLOR_R = "color_r";
    public static final String COLOR_G = "color_g";
    public static final String COLOR_B = "color_b";
    /**
     * _id is a TEXT primary key, so the id supplied by each bean decides which row a save
     * overwrites.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " TEXT PRIMARY KEY, "
            + COLOR_R + " TEXT, "
            + COLOR_G + " TEXT, "
            + COLOR_B + " TEXT, "
            + COLOR + " TEXT, "
            + NAME + " TEXT)";

    private final DatabaseHelper dbHelper;
    private static LedColorDao instance = new LedColorDao();

    private LedColorDao() {
        this.dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public synchronized static LedColorDao getInstance() {
        if (instance == null) {
            instance = new LedColorDao();
        }
        return instance;
    }

    public synchronized ArrayList<ColorBean> getAll() {
        ArrayList<ColorBean> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (!database.isOpen()) { // 如果数据库已经关闭了
            return list;
        }
        // There is no selection and no ordering, so every row comes back in whatever order SQLite
        // yields.
        Cursor cursor = database.query(TABLE_NAME, null, null
                , null, null, null, null);
        if (cursor != null) {
            // The cursor starts before the first row, so the loop visits each row once, and an
            // empty table yields an empty list.
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ID));
                String name = cursor.getString(cursor.getColumnIndex(NAME));
                String color = cursor.getString(cursor.getColumnIndex(COLOR));
                String color_r = cursor.getString(cursor.getColumnIndex(COLOR_R));
                String color_g = cursor.getString(cursor.getColumnIndex(COLOR_G));
                String color_b = cursor.getString(cursor.getColumnIndex(COLOR_B));
                ColorBean colorBean = new ColorBean();
                colorBean.setId(id);
                colorBean.setColor(color);
                colorBean.setName(name);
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
        // replace deletes any row with the same _id and inserts the new values, so a repeated id
        // keeps only the last bean in the list; no transaction wraps the loop.
        for (ColorBean colorBean : colorList) {
            ContentValues values = new ContentValues();
            values.put(ID, colorBean.getId());
            values.put(NAME, colorBean.getName());
            values.put(COLOR, colorBean.getColor());
            values.put(COLOR_R, colorBean.getR());
            values.put(COLOR_G, colorBean.getG());
            values.put(COLOR_B, colorBean.getB());
            database.replace(TABLE_NAME, null, values);
        }
    }
}
