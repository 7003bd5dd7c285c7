/*
 * Creates and upgrades the app's local SQLite database through Android's SQLiteOpenHelper. The
 * framework calls onCreate when no database file exists, and calls onUpgrade when the stored
 * version is lower than DB_VERSION. onUpgrade passes the stored version to migrateTables, which
 * rebuilds or alters tables step by step. getInstance keeps one shared helper in a static field,
 * and the oil DAOs in this package reuse that helper; release clears the field so the next
 * getInstance builds a new one.
 */
package app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
	protected static String DB_NAME = "smartmall.db";
	/**
	 * Raising this value makes the framework call onUpgrade on existing installs; migrateTables
	 * has a case for every stored version from 0 to 23.
	 */
	protected static int DB_VERSION = 24;
	protected static DatabaseHelper instance = null;
	protected String TAG = "DBhelper";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Builds the helper on the first call; later calls return that same object and ignore the
	 * context they pass.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.log(TAG, "onCreate__dbVersion:" + DB_VERSION);
		// Runs only for a brand-new database, so every table definition here has to match the last
		// one migrateTables creates; otherwise fresh installs and upgraded installs would end up
		// with different schemas.
		db.execSQL("CREATE TABLE table_bluetooth(_id TEXT PRIMARY KEY, address TEXT, remarks TEXT, pwd TEXT, time TEXT, model TEXT, chip_type INTEGER, version TEXT, mac TEXT, name TEXT)");
		db.execSQL("CREATE TABLE table_country(_id TEXT PRIMARY KEY, cn TEXT, en TEXT, mark TEXT, code TEXT, addtime TEXT, uptime TEXT, status TEXT, enFirstLetter TEXT, cnFirstLetter TEXT)");
		db.execSQL("CREATE TABLE devlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, device_id TEXT, device_name TEXT, device_no TEXT, device_type TEXT, device_nettype TEXT, device_type_name TEXT, record_id INTEGER, master INTEGER, password TEXT, pic TEXT, version TEXT, exstate INTEGER, exptime TEXT, internet_type TEXT, oil_type TEXT, address TEXT, group_id TEXT, group_name TEXT, addtime TEXT)");
		db.execSQL("CREATE TABLE deverr(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, devname TEXT, devId TEXT, code TEXT, err TEXT, timedone TEXT, time TEXT)");
		db.execSQL("CREATE TABLE err(_id INTEGER PRIMARY KEY , addtime TEXT, uptime TEXT, typeid TEXT, dcode TEXT, content TEXT, sort TEXT, state TEXT)");
		db.execSQL("CREATE TABLE table_model_set(_id TEXT PRIMARY KEY, system_model TEXT, actual_model TEXT, model INTEGER, gear INTEGER, work_starttime INTEGER, work_endtime INTEGER, pause_starttime INTEGER, pause_endtime INTEGER, addtime TEXT, is_google TEXT, battery INTEGER, interval INTEGER)");
		db.execSQL("CREATE TABLE table_model_show(_id TEXT PRIMARY KEY, system_model TEXT, actual_model TEXT, reset_oil_use INTEGER, is_show_led INTEGER, is_dual INTEGER, is_oil_identify INTEGER, model_use INTEGER)");
		// The two oil tables take their DDL from the DAO constants, the same strings the migration
		// runs.
		db.execSQL(OilCapacityDao.CREATE_SQL);
		db.execSQL(OilNameDao.CREATE_SQL);
		db.execSQL("CREATE TABLE table_led_color(_id TEXT PRIMARY KEY, color_r TEXT, color_g TEXT, color_b TEXT, color TEXT, name TEXT)");
		db.execSQL("CREATE TABLE table_led_normal_color(_id TEXT PRIMARY KEY, color_r TEXT, color_g TEXT, color_b TEXT, color TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.log(TAG, "onUpgrade_oldVersion:" + oldVersion + "newVersion:" + newVersion);
		migrateTables(oldVersion, db);
	}

	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	protected void migrateTables(int oldVersion, SQLiteDatabase db) {
		// No case ends with break, so control starts at the stored version and falls through every
		// later case. For oldVersion 19, it rebuilds table_model_set, then table_model_show, then
		// devlist, runs both ALTERs and stops at default.
		switch (oldVersion) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				// Each step drops and recreates a table, so any rows those tables held are
				// discarded rather than carried over.
				db.execSQL("drop table if exists err;");
				db.execSQL("drop table if exists deverr;");
				db.execSQL("drop table if exists table_country;");
				db.execSQL("CREATE TABLE deverr(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, devname TEXT, devId TEXT, code TEXT, err TEXT, timedone TEXT, time TEXT)");
				db.execSQL("CREATE TABLE err(_id INTEGER PRIMARY KEY , addtime TEXT, uptime TEXT, typeid TEXT, dcode TEXT, content TEXT, sort TEXT, state TEXT)");
				db.execSQL("CREATE TABLE table_country(_id TEXT PRIMARY KEY, cn TEXT, en TEXT, mark TEXT, code TEXT, addtime TEXT, uptime TEXT, status TEXT, enFirstLetter TEXT, cnFirstLetter TEXT)");
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13: {
				db.execSQL("drop table if exists table_bluetooth;");
				db.execSQL("CREATE TABLE table_bluetooth(_id TEXT PRIMARY KEY, address TEXT, remarks TEXT, pwd TEXT, time TEXT, model TEXT, chip_type INTEGER, version TEXT, mac TEXT, name TEXT)");
			}
			case 14:
			case 15:
			case 16:
			case 17:
				// The dropped name has to equal OilCapacityDao.TABLE_NAME; otherwise CREATE_SQL
				// would hit a table that already exists.
				db.execSQL("drop table if exists table_oid_capacity;");
				db.execSQL(OilCapacityDao.CREATE_SQL);
				db.execSQL("drop table if exists table_oil_name;");
				db.execSQL(OilNameDao.CREATE_SQL);
				db.execSQL("drop table if exists table_led_normal_color;");
				db.execSQL("CREATE TABLE table_led_normal_color(_id TEXT PRIMARY KEY, color_r TEXT, color_g TEXT, color_b TEXT, color TEXT)");
				db.execSQL("drop table if exists table_led_color;");
				db.execSQL("CREATE TABLE table_led_color(_id TEXT PRIMARY KEY, color_r TEXT, color_g TEXT, color_b TEXT, color TEXT, name TEXT)");
			case 18:
			case 19:
				db.execSQL("drop table if exists table_model_set;");
				db.execSQL("CREATE TABLE table_model_set(_id TEXT PRIMARY KEY, system_model TEXT, actual_model TEXT, model INTEGER, gear INTEGER, work_starttime INTEGER, work_endtime INTEGER, pause_starttime INTEGER, pause_endtime INTEGER, addtime TEXT, is_google TEXT, battery INTEGER, interval INTEGER)");
			case 20:
				db.execSQL("drop table if exists table_model_show;");
				db.execSQL("CREATE TABLE table_model_show(_id TEXT PRIMARY KEY, system_model TEXT, actual_model TEXT, reset_oil_use INTEGER, is_show_led INTEGER, is_dual INTEGER, is_oil_identify INTEGER, model_use INTEGER)");
			case 21:{
				db.execSQL("drop table if exists devlist;");
				db.execSQL("CREATE TABLE devlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, device_id TEXT, device_name TEXT, device_no TEXT, device_type TEXT, device_nettype TEXT, device_type_name TEXT, record_id INTEGER, master INTEGER, password TEXT, pic TEXT, version TEXT, exstate INTEGER, exptime TEXT, internet_type TEXT, oil_type TEXT, address TEXT, group_id TEXT, group_name TEXT, addtime TEXT)");
			}
			case 22:{
				// For a stored version of 13 or lower, case 13 has already recreated
				// table_bluetooth with a version column, so this ALTER fails with a
				// duplicate-column error; the empty catch lets the upgrade continue to case 23.
				String alterSql  = "ALTER TABLE table_bluetooth Add version TEXT";
				try {
					db.execSQL(alterSql);
				} catch (SQLException e){

				}
			}
			case 23:{
				// Same pattern for mac: if the column already exists, the SQLException is ignored
				// and the migration finishes.
				String alterSql  = "ALTER TABLE table_bluetooth Add mac TEXT";
				try {
					db.execSQL(alterSql);
				} catch (SQLException e){

				}
			}
			// A stored version of 24 or higher, or any value without a case, changes nothing.
			default: {
				break;
			}
		}
	}

}
