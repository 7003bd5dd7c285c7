/*
 * Holds one display-settings row per system model in table_model_show: a text id, the system and
 * actual model names, and five integer flags. saveAll upserts a list of ModelShowBean rows by _id,
 * and getByModel returns the first row whose system model matches, or null. The single instance
 * comes from BaseApplication's context at class load, and its methods synchronize on it. Each call
 * takes the writable database from the shared DatabaseHelper and gives up without a result when it
 * is not open.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.ModelShowBean;

import java.util.List;

public class ModelShowDao {
    public static final String TABLE_NAME = "table_model_show";
    public static final String ID = "_id";
    public static final String SYSTEM_MODEL = "system_model";
    public static final String ACTUAL_MODEL = "actual_model";
    public static final String MODEL_USE = "model_use";
    public static final String RESET_OIL_USE = "reset_oil_use";
    public static final String IS_SHOW_LED = "is_show_led";
    public static final String IS_DUAL = "is_dual";
    public static final String IS_OIL_IDENTIFY = "is_oil_identify";
    /**
     * The five flag columns are INTEGER and are read back with getInt, while _id and the two model
     * names are text.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " TEXT PRIMARY KEY, "
            + SYSTEM_MODEL + " TEXT, "
            + ACTUAL_MODEL + " TEXT, "
            + RESET_OIL_USE + " INTEGER, "
            + IS_SHOW_LED + " INTEGER, "
            + IS_DUAL + " INTEGER, "
            + IS_OIL_IDENTIFY + " INTEGER, "
            + MODEL_USE + " INTEGER)";
    private static ModelShowDao instance = new ModelShowDao();
    private  DatabaseHelper dbHelper;

    private ModelShowDao() {
        dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public synchronized static ModelShowDao getInstance() {
        if (instance == null) {
            instance = new ModelShowDao();
        }
        return instance;
    }

    public synchronized ModelShowBean getByModel(String systemModel){
        // A null model returns null without touching the database, the same result as a closed
        // database or no match.
        if(systemModel == null){
            return null;
        }
        ModelShowBean bean = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if(!database.isOpen()){
            return bean;
        }
        // No ordering is given, so if several rows share a system model, SQLite decides which one
        // moveToFirst yields.
        Cursor cursor = database.query(TABLE_NAME,null,SYSTEM_MODEL + " = ?",new String[]{systemModel},null
                ,null,null);
        if(cursor != null){
            if(cursor.moveToFirst()){
                String id = cursor.getString(cursor.getColumnIndex(ID));
                String actual_model = cursor.getString(cursor.getColumnIndex(ACTUAL_MODEL));
                int model_use = cursor.getInt(cursor.getColumnIndex(MODEL_USE));
                int reset_oil_use = cursor.getInt(cursor.getColumnIndex(RESET_OIL_USE));
                int is_show_led = cursor.getInt(cursor.getColumnIndex(IS_SHOW_LED));
                int is_dual = cursor.getInt(cursor.getColumnIndex(IS_DUAL));
                int is_oil_identify = cursor.getInt(cursor.getColumnIndex(IS_OIL_IDENTIFY));
                bean = new ModelShowBean();
                bean.setId(id);
                bean.setActual_model(actual_model);
                bean.setModel_use(model_use);
                bean.setReset_oil(reset_oil_use);
                // The system model is copied from the argument rather than read from the row; it
                // equals the stored value because the query matched on it.
                bean.setSystem_model(systemModel);
                bean.setShow_led(is_show_led);
                bean.setIs_dual(is_dual);
                bean.setIs_oil_identify(is_oil_identify);
            }
            cursor.close();
        }
        return bean;
    }

    public synchronized void saveAll(List<ModelShowBean> modeShowList){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if(!database.isOpen()){
            return;
        }
        // replace drops any existing row with the same _id and inserts the bean's values, so a
        // later list entry wins over an earlier one with the same id; no transaction wraps the
        // loop.
        for(ModelShowBean modelShowBean : modeShowList){
            ContentValues values = new ContentValues();
            values.put(ID,modelShowBean.getId());
            values.put(SYSTEM_MODEL,modelShowBean.getSystem_model());
            values.put(ACTUAL_MODEL,modelShowBean.getActual_model());
            values.put(MODEL_USE,modelShowBean.getModel_use());
            values.put(RESET_OIL_USE,modelShowBean.getReset_oil());
            values.put(IS_SHOW_LED, modelShowBean.getShow_led());
            values.put(IS_DUAL, modelShowBean.getIs_dual());
            values.put(IS_OIL_IDENTIFY, modelShowBean.getIs_oil_identify());
            database.replace(TABLE_NAME, null, values);
        }
    }
}
