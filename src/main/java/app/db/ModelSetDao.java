/*
 * Stores per-device-model timing settings in table_model_set and answers two kinds of lookup on
 * them. Rows with model 1 are gear entries that getGearList formats into display labels, and a row
 * with model 2 is read by getProjectModel into a ProjectModelBean of work, pause and interval
 * times. Both lookups match the system model, the current BaseApplication.isGoogle() flag and a
 * battery flag derived from isDC. saveAll stamps every row with the isGoogle flag current at save
 * time, so rows saved under one flag value are invisible under the other. The instance is created
 * at class load, and its methods synchronize on it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.GearModelBean;
import com.lm.same.bean.ProjectModelBean;

import java.util.ArrayList;
import java.util.List;

public class ModelSetDao {
    public static final String TABLE_NAME = "table_model_set";
    public static final String ID = "_id";
    public static final String SYSTEM_MODEL = "system_model";
    public static final String ACTUAL_MODEL = "actual_model";
    public static final String MODEL = "model";
    public static final String GEAR = "gear";
    public static final String WORK_START = "work_starttime";
    public static final String WORK_END = "work_endtime";
    public static final String PAUSE_START = "pause_starttime";
    public static final String PAUSE_END = "pause_endtime";
    public static final String ADDTIME = "addtime";
    public static final String INTERVAL = "interval";
    public static final String IS_GOOGLE = "is_google";
    public static final String BATTERY = "battery";
    /**
     * IS_GOOGLE has TEXT affinity, so the integer 1 or 0 written by saveAll is stored as the text
     * "1" or "0", matching the string arguments the queries bind.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " TEXT PRIMARY KEY, "
            + SYSTEM_MODEL + " TEXT, "
            + ACTUAL_MODEL + " TEXT, "
            + MODEL + " INTEGER, "
            + GEAR + " INTEGER, "
            + WORK_START + " INTEGER, "
            + WORK_END + " INTEGER, "
            + PAUSE_START +" INTEGER, "
            + PAUSE_END + " INTEGER, "
            + ADDTIME + " TEXT, "
            + IS_GOOGLE + " TEXT, "
            + BATTERY + " INTEGER, "
            + INTERVAL + " INTEGER)";
    private static ModelSetDao instance = new ModelSetDao();
    private  DatabaseHelper dbHelper;

    private ModelSetDao() {
        dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public synchronized static ModelSetDao getInstance() {
        if (instance == null) {
            instance = new ModelSetDao();
        }
        return instance;
    }

    public synchronized List<String> getGearList(String systemModel,boolean isDC){
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // isDC true maps to battery 0 and false to 1, so a DC query only sees rows saved with
        // is_battery 0.
        int battery = isDC ? 0 : 1;
        if(!database.isOpen()){
            return list;
        }
        // Rows are ordered by gear ascending, so the labels run from the lowest gear up.
        Cursor cursor = database.query(TABLE_NAME,null,
                SYSTEM_MODEL + " = ? AND " + MODEL + " = ? AND " + IS_GOOGLE + " = ? AND " + BATTERY + " = ?"
                ,new String[]{systemModel,"1",BaseApplication.isGoogle()?"1":"0", "" + battery},null
                ,null ,GEAR);
        if(cursor != null){
            while(cursor.moveToNext()){
                StringBuilder sb = new StringBuilder();
                // Builds labels such as "G2(run 30s stop 60s)" from gear 2, work_starttime 30 and
                // pause_starttime 60; the two end-time columns are not used here.
                sb.append("G").append(cursor.getInt(cursor.getColumnIndex(GEAR)))
                    .append("(").append("run ")
                    .append(cursor.getString(cursor.getColumnIndex(WORK_START)))
                    .append("s ").append("stop ")
                    .append(cursor.getString(cursor.getColumnIndex(PAUSE_START)))
                    .append("s)");
                list.add(sb.toString());
            }
            cursor.close();
        }
        return list;
    }

    public synchronized ProjectModelBean getProjectModel(String systemModel,boolean isDC){
        ProjectModelBean projectModelBean = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int battery = isDC ? 0 : 1;
        if(!database.isOpen()){
            return projectModelBean;
        }
        // Uses the same filter as getGearList but with model "2"; because of the gear ordering,
        // moveToFirst picks the row with the lowest gear when several match.
        Cursor cursor = database.query(TABLE_NAME,null,
                SYSTEM_MODEL + " = ? AND " + MODEL + " = ? AND " + IS_GOOGLE + " = ? AND " + BATTERY + " = ?"
                ,new String[]{systemModel,"2",BaseApplication.isGoogle()?"1":"0", "" + battery}
                ,null ,null , GEAR);
        if(cursor != null){
            // With no matching row the bean stays null, just as it does when the database is
            // closed.
            if(cursor.moveToFirst()){
                int work_starttime = cursor.getInt(cursor.getColumnIndex(WORK_START));
                int work_endtime = cursor.getInt(cursor.getColumnIndex(WORK_END));
                int pause_starttime = cursor.getInt(cursor.getColumnIndex(PAUSE_START));
                int pause_endtime = cursor.getInt(cursor.getColumnIndex(PAUSE_END));
                int interval = cursor.getInt(cursor.getColumnIndex(INTERVAL));
                projectModelBean = new ProjectModelBean(work_starttime,work_endtime,pause_starttime
                ,pause_endtime,interval);
            }
            cursor.close();
        }
        return projectModelBean;
    }

    public synchronized void saveAll(List<GearModelBean> gearModeList){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if(!database.isOpen()){
            return;
        }
        for(GearModelBean gearModeBean : gearModeList){
            ContentValues values = new ContentValues();
            values.put(ID, gearModeBean.getId());
            values.put(SYSTEM_MODEL, gearModeBean.getSystem_model());
            values.put(ACTUAL_MODEL, gearModeBean.getActual_model());
            values.put(MODEL, gearModeBean.getModel());
            values.put(GEAR, gearModeBean.getGear());
            values.put(WORK_START, gearModeBean.getWork_starttime());
            values.put(WORK_END, gearModeBean.getWork_endtime());
            values.put(PAUSE_START, gearModeBean.getPause_starttime());
            values.put(PAUSE_END, gearModeBean.getPause_endtime());
            values.put(ADDTIME, gearModeBean.getAddtime());
            values.put(INTERVAL, gearModeBean.getInterval());
            // The stored flag comes from the running application rather than from the bean, so one
            // saveAll writes every row under the same isGoogle value.
            values.put(IS_GOOGLE, BaseApplication.isGoogle() ? 1 : 0);
            values.put(BATTERY, gearModeBean.getIs_battery());
            // replace keys on the TEXT _id, so re-saving an id overwrites that row with all its
            // columns; no transaction wraps the loop.
            database.replace(TABLE_NAME,null,values);
        }
    }
}
