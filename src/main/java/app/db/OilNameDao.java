/*
 * Keeps oil type names, one English and one Chinese per id, in table_oil_name through the shared
 * DatabaseHelper. CREATE_SQL supplies the table's DDL to DatabaseHelper for creation and upgrade.
 * queryById maps a matching row to an OilNameBean, and insertAll upserts a list of beans. The data
 * methods are synchronized on the single DAO instance, so they never run at the same time when
 * reached through getInstance.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.OilNameBean;

import java.util.List;

public class OilNameDao {
    public static final String TABLE_NAME = "table_oil_name";
    /** 主键id*/
    public static final String ID_COLUMN = "_id";
    /** 油类名称*/
    public static final String EN_NAME_COLUMN = "en_name";
    public static final String CN_NAME_COLUMN = "cn_name";
    /** 添加时间*/
    public static final String ADD_TIME_COLUMN = "add_time";

    /**
     * add_time uses the LONG type name, which gives it NUMERIC affinity in SQLite; reads still go
     * through getString.
     */
    public static final String CREATE_SQL =   "CREATE TABLE "+TABLE_NAME + "(" +
            ID_COLUMN + " TEXT PRIMARY KEY, " +
            EN_NAME_COLUMN + " TEXT, " +
            CN_NAME_COLUMN + " TEXT, " +
            ADD_TIME_COLUMN + " LONG)";


    /**
     * Created when the class loads, and that also fetches the DatabaseHelper singleton using
     * BaseApplication.getContext().
     */
    private static OilNameDao instance = new OilNameDao();
    private DatabaseHelper dbHelper;
    private OilNameDao(){
        this.dbHelper = DatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public static synchronized OilNameDao getInstance(){
        if(instance == null){
            instance = new OilNameDao();
        }
        return instance;
    }

    /**
     * Yields null when the database is closed or no row has this _id; as the primary key, _id
     * matches at most one row.
     */
    public synchronized OilNameBean queryById(String no){
        OilNameBean oilName = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            String where = ID_COLUMN + " = ?";
            Cursor cursor = db.query(TABLE_NAME, null, where, new String[]{no}, null, null ,null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    String enName = cursor.getString(cursor.getColumnIndex(EN_NAME_COLUMN));
                    String cnName = cursor.getString(cursor.getColumnIndex(CN_NAME_COLUMN));
                    String addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME_COLUMN));
                    oilName = new OilNameBean();
                    oilName.setNo(no);
                    // cn_name goes to setCn and en_name to setEn, mirroring how insertAll writes
                    // getCn and getEn.
                    oilName.setCn(cnName);
                    oilName.setEn(enName);
                    oilName.setAddtime(addTime);
                }
                cursor.close();
            }
        }

        return oilName;
    }

    public synchronized void insertAll(List<OilNameBean> oidNameList){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            for (OilNameBean oilName : oidNameList){
                ContentValues values = new ContentValues();
                values.put(ID_COLUMN, oilName.getNo());
                values.put(EN_NAME_COLUMN, oilName.getEn());
                values.put(CN_NAME_COLUMN, oilName.getCn());
                values.put(ADD_TIME_COLUMN, oilName.getAddtime());
                // A row with an existing _id is replaced whole, not merged; a null list throws
                // NullPointerException when the loop starts.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }


}
