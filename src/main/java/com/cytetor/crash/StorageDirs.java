/*
 * Resolves the folder an Enum_Dir names under the app's external files directory, creating it on
 * the way. It throws CustomException instead of returning null when the application, the storage
 * or the folder is unavailable. getDir makes the same call, and clearDir empties a folder
 * depth-first.
 */
package com.cytetor.crash;

import android.content.Context;
import android.os.Environment;

import com.cytetor.base.BaseApplication;

import java.io.File;

/** Folders under the app's external files directory, made on first use. */
public final class StorageDirs {

    private StorageDirs() {}

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getDirectory(Enum_Dir dir) throws CustomException {
        Context context = BaseApplication.getInstance();
        // A missing application instance, unmounted storage and a null from getExternalFilesDir
        // all lead to the same exception below.
        File root = context == null || !isStorageAvailable() ? null : context.getExternalFilesDir(null);
        if (root == null) throw new CustomException("storage not available for " + dir.folder);
        File f = new File(root, dir.folder);
        // mkdirs also creates missing parents; a folder that already exists skips creation.
        if (!f.isDirectory() && !f.mkdirs()) throw new CustomException("cannot create " + f);
        return f;
    }

    public static File getDir(Enum_Dir dir) throws CustomException {
        return getDirectory(dir);
    }

    /** Deletes what the folder holds, the folder itself stays. */
    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, and then nothing is
        // deleted.
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first because File.delete cannot remove a directory that still
            // holds entries.
            if (f.isDirectory()) clearDir(f);
            f.delete();
        }
    }
}
