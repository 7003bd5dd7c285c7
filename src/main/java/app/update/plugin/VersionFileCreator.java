/*
 * Maps a version name to a file named ver_ plus that name inside an updatePlugin directory at the
 * external storage root, creating the directory first. Names holding a path separator are
 * rejected, so the file stays in that directory; null yields ver_null.
 */
package app.update.plugin;

import android.os.Environment;

import java.io.File;

public class VersionFileCreator implements c.a.a.a.g.a_2 {

    @Override
    public File a(String newVersion) {
        if (newVersion != null
                && (newVersion.indexOf('/') >= 0 || newVersion.indexOf(File.separatorChar) >= 0)) {
            throw new IllegalArgumentException("Invalid version name: " + newVersion);
        }
        File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"updatePlugin");
        file.mkdirs();
        new File(file,"ver_"+newVersion).getPath();



        File file2 = new File(file,"ver_"+newVersion);
        return file2;
    }
}
