// Stand-in for UpdatePlugin: FileChecker (whether the downloaded apk is there to install).
package c.a.a.a.g;

import org.lzh.framework.updatepluginlib.model.c_2;

import java.io.File;

public class ApkFileChecker {
    public boolean b(c_2 update, String filename) {
        File file = new File(filename);
        return file.isFile() && file.length() > 0;
    }
}
