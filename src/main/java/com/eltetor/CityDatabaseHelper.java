/*
 * Copies a bundled SQLite database from raw resources into the app's data directory the first time
 * it is opened, then opens it. Callers construct the helper, call open, read the handle with
 * getDatabase and finish with close; getDatabase returns null before open or after a failed copy.
 */
package com.eltetor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.eltetor.res.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseHelper {

    public static final String    DB_NAME     = "city_cn.db";
    private             Context   context;
    private             SQLiteDatabase database;
    /**
     * Static, so every instance shares the values written by the last constructor.
     */
    public static       String    packageName;
    public static       String    dataPath;
    private final int      BUFFER_SIZE = 1024;
    private File     dbFile      = null;

    CityDatabaseHelper(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        // With a data directory of /data and package com.eltetor, this gives /data/data/com.eltetor.
        dataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName;
    }

    private SQLiteDatabase copyAndOpen(String dbfile) {
        try {
            dbFile = new File(dbfile);
            // Copy the bundled database out of the raw resources on first use
            if (!dbFile.exists()) {
                // Writing to a temporary file and renaming it means the final path only appears
                // once the copy is complete; an interrupted copy leaves no database file, so the
                // next open copies again.
                File tmpFile = new File(dbfile + ".tmp");
                InputStream is = this.context.getResources().openRawResource(R.raw.city);
                try {
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int count = 0;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                            fos.flush();
                        }
                        // Forces the written bytes to disk before the rename makes the file
                        // visible.
                        fos.getFD().sync();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                if (!tmpFile.renameTo(dbFile)) {
                    throw new IOException("Could not rename " + tmpFile + " to " + dbFile);
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Any failure ends here, leaving open to store null.
        return null;
    }

    public void close() {
        if (database != null) this.database.close();
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    public void open() {
        this.database = this.copyAndOpen(dataPath + "/" + DB_NAME);
    }
}
