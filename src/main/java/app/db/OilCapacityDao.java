/*
 * Keeps oil capacity records in table_oid_capacity and reaches them through the shared
 * DatabaseHelper. CREATE_SQL is the table's DDL, which DatabaseHelper runs on creation and
 * upgrade. queryById turns one row into an OilCapacityBean, and insertAll writes beans back as
 * upserts. Both data methods are synchronized on the single DAO instance, so calls made through
 * getInstance run one at a time.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.OilCapacityBean;

import java.util.List;

public class OilCapacityDao {
    public static final String TABLE_NAME = "table_oid_capacity";
    /** 主键id*/
    public static final String ID_COLUMN = "_id";
    /** 油桶容量*/
    public static final String CAPACITY_COLUMN = "capacity";
    /** 添加时间*/
    public static final String ADD_TIME_COLUMN = "add_time";

    /**
     * add_time is declared LONG, which SQLite gives NUMERIC affinity; queryById still reads it as
     * a string.
     */
    public static final String CREATE_SQL =   "CREATE TABLE "+TABLE_NAME + "(" +
            ID_COLUMN + " TEXT PRIMARY KEY, " +
            CAPACITY_COLUMN + " TEXT, " +
            ADD_TIME_COLUMN + " LONG)";


    /**
     * Built when the class is first loaded, so the helper is fetched with whatever
     * BaseApplication.getContext() returns at that moment.
     */
    private static OilCapacityDao instance = new OilCapacityDao();
    private DatabaseHelper dbHelper;
    private OilCapacityDao(){
        this.dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public static synchronized OilCapacityDao getInstance(){
        if(instance == null){
            instance = new OilCapacityDao();
        }
        return instance;
    }

    /**
     * Returns null if the database is not open or no row has this _id; _id is the primary key, so
     * at most one row can match.
     */
    public synchronized OilCapacityBean queryById(String no){
        OilCapacityBean oilCapacity = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            String where = ID_COLUMN + " = ?";
            Cursor cursor = db.query(TABLE_NAME, null, where, new String[]{no}, null, null ,null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    String capacity = cursor.getString(cursor.getColumnIndex(CAPACITY_COLUMN));
                    String addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME_COLUMN));
                    oilCapacity = new OilCapacityBean();
                    oilCapacity.setNo(no);
                    oilCapacity.setCapacity(capacity);
                    oilCapacity.setAddtime(addTime);
                }
                cursor.close();
            }
        }

        return oilCapacity;
    }

    public synchronized void insertAll(List<OilCapacityBean> oilCapacityList){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            for (OilCapacityBean oilCapacity : oilCapacityList){
                ContentValues values = new ContentValues();
                values.put(ID_COLUMN, oilCapacity.getNo());
                values.put(CAPACITY_COLUMN, oilCapacity.getCapacity());
                values.put(ADD_TIME_COLUMN, oilCapacity.getAddtime());
                // replace is INSERT OR REPLACE keyed on _id, so a bean whose no already exists
                // overwrites that row; an empty list writes nothing.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }


}
