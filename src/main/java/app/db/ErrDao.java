/*
 * Stores error entries in the SQLite table "err", where the pair of type id and code acts as the
 * key rather than _id. save looks for rows with the same pair and updates them, otherwise it
 * inserts; saveAll just calls save once per element. findByTypeAndCode reads the first match back
 * through cursorToBean. The constructor opens one writable database handle, and every call made
 * through the lazily created static instance shares it.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.log.LogUtil;

import com.lm.same.bean.BeanErr;

import java.util.List;

public class ErrDao {
    public static ErrDao instance = null;
    public static final String ID = "_id";
    public static final String ADDTIME = "addtime";
    public static final String UPTIME = "uptime";
    public static final String TYPEID = "typeid";
    public static final String DCODE = "dcode";
    public static final String CONTENT = "content";
    public static final String SORT = "sort";
    public static final String STATE = "state";

    public static final String TABLE_NAME = "err";
    /**
     * _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid: an insert whose id is null gets
     * the next rowid, while every other column is declared TEXT.
     */
    public  static final String CREATE_SQL =  "CREATE TABLE " + TABLE_NAME +"("
            + ID + " INTEGER PRIMARY KEY , "
            + ADDTIME + " TEXT, "
            + UPTIME + " TEXT, "
            + TYPEID + " TEXT, "
            + DCODE + " TEXT, "
            + CONTENT + " TEXT, "
            + SORT + " TEXT, "
            + STATE+ " TEXT)";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ErrDao(Context mContext) {
        dbHelper = DatabaseHelper.getInstance(mContext);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The application context is passed so the cached instance does not keep the caller's Activity
     * alive; only the first caller's context is ever used.
     */
    public static ErrDao getInstance(Context mContext) {
        if (instance == null) {
            instance = new ErrDao(mContext.getApplicationContext());
        }
        return instance;
    }

    public void saveAll(List<BeanErr> beanErr){
        // A null list is ignored, and an empty one writes nothing.
        if(beanErr==null){
            return;
        }
        // No transaction wraps the loop, so each element is a separate query and write, and a
        // failure partway leaves the earlier elements saved.
        for (BeanErr err:beanErr) {
            save(err);
        }
    }

    public void save(BeanErr beanErr) {
        ContentValues values=new ContentValues();
        values.put(ID,beanErr.getId());
        values.put(ADDTIME,beanErr.getAddtime());
        values.put(UPTIME,beanErr.getUptime());
        values.put(TYPEID,beanErr.getTypeid());
        values.put(DCODE,beanErr.getDcode());
        values.put(CONTENT,beanErr.getContent());
        values.put(SORT,beanErr.getSort());
        values.put(STATE,beanErr.getState());
        String whereClause = TYPEID + " =  ? and " + DCODE + " = ? ";
        // The count is taken and the cursor closed before writing, so no cursor stays open across
        // the update or insert.
        Cursor mCursor = database.query(TABLE_NAME, null, whereClause, new String[]{beanErr.getTypeid(),beanErr.getDcode()}, null, null, null);
        int count = mCursor.getCount();
        mCursor.close();
        if(count>0){
            // Update rewrites every column, _id included, on all rows with this type and code, and
            // the log shows how many rows changed; insert logs the new row id, which Android
            // returns as -1 on failure.
            LogUtil.log(TABLE_NAME,"add:update:"+database.update(TABLE_NAME,values,whereClause,new String[]{beanErr.getTypeid(),beanErr.getDcode()}));
        }else {
            LogUtil.log(TABLE_NAME,"add:insert:"+database.insert(TABLE_NAME,ID,values));
        }
    }

    public int deleteAll() {
        // A null where clause removes every row, and the return value is the number deleted.
        int result = database.delete(TABLE_NAME, null, null);
        return result;
    }

    /**
     * Reads the row the cursor currently points at, so callers must first move it onto a row;
     * every column comes back as a string, and the cursor is left open for the caller.
     */
    public BeanErr cursorToBean(Cursor c) {
        BeanErr beanErr = new BeanErr();
        beanErr.setId(c.getString(c.getColumnIndex(ID)));
        beanErr.setAddtime(c.getString(c.getColumnIndex(ADDTIME)));
        beanErr.setUptime(c.getString(c.getColumnIndex(UPTIME)));
        beanErr.setTypeid(c.getString(c.getColumnIndex(TYPEID)));
        beanErr.setDcode(c.getString(c.getColumnIndex(DCODE)));
        beanErr.setContent(c.getString(c.getColumnIndex(CONTENT)));
        beanErr.setSort(c.getString(c.getColumnIndex(SORT)));
        beanErr.setState(c.getString(c.getColumnIndex(STATE)));
        return beanErr;
    }

    public BeanErr findByTypeAndCode(String typeId,String dcode){
        String whereClause = TYPEID + " =  ? and " + DCODE + " = ? ";
        Cursor mCursor = database.query(TABLE_NAME, null, whereClause, new String[]{typeId,dcode}, null, null, null);
        // Only the first match is returned even when several rows share the pair; the cursor is
        // closed on both the found and the not-found path.
        if(mCursor.getCount()>0){
            mCursor.moveToFirst();
            BeanErr bean=cursorToBean(mCursor);
            mCursor.close();
            return bean;
        }
        mCursor.close();
        return null;
    }

}
