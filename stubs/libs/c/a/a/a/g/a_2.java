// Stand-in for UpdatePlugin: ApkFileCreator (where the apk of a version is saved).
package c.a.a.a.g;

import java.io.File;

public interface a_2 {
    File a(String versionName);
}
