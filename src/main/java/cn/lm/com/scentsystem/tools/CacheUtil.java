/*
 * Empties the internal and external cache directories by walking each tree depth first, deleting a
 * folder's contents before the folder itself. The two root cache directories are kept.
 */
package cn.lm.com.scentsystem.tools;

import android.content.Context;

import java.io.File;

/** Clears the app's cache folders (internal and external). */
public class CacheUtil {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable directory or a path that is not a directory; such
        // a folder is skipped.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteDir(child);
            child.delete();
        }
    }
}
