// Stand-in for PictureSelector 2.x: LocalMedia (one picked picture and its cropped / compressed copies).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private boolean cut;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** getPath */
    public String g() { return path; }
    /** getCutPath */
    public String b() { return cutPath; }
    /** getCompressPath */
    public String a() { return compressPath; }
    /** isCut */
    public boolean m() { return cut; }
    /** isCompressed */
    public boolean l() { return compressed; }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
        // Here a non-null cut path also sets the cut flag; PictureSelector sets that flag with a
        // separate setter.
        this.cut = cutPath != null;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
