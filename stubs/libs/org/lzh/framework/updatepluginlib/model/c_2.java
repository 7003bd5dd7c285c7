// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, JitPack only): the Update model, under the obfuscated names the app calls.
package org.lzh.framework.updatepluginlib.model;

/** One update offer parsed from the server's answer. */
public class c_2 {
    private final String original;
    private long updateTime;
    private String url;
    private int versionCode;
    private String versionName;
    private String content;
    private boolean forced;
    private boolean ignore;

    public c_2(String original) {
        this.original = original;
    }

    /** setUpdateTime */
    public void l(long updateTime) { this.updateTime = updateTime; }
    /** setUpdateUrl */
    public void m(String url) { this.url = url; }
    /** setVersionCode */
    public void n(int versionCode) { this.versionCode = versionCode; }
    /** setVersionName */
    public void o(String versionName) { this.versionName = versionName; }
    /** setUpdateContent */
    public void k(String content) { this.content = content; }
    /** setForced */
    public void i(boolean forced) { this.forced = forced; }
    /** setIgnore */
    public void j(boolean ignore) { this.ignore = ignore; }

    /** getVersionName */
    public String f() { return versionName; }
    /** getUpdateContent */
    public String b() { return content; }
    /** isForced */
    public boolean g() { return forced; }

    public String getOriginal() { return original; }
    public long getUpdateTime() { return updateTime; }
    public String getUrl() { return url; }
    public int getVersionCode() { return versionCode; }
    public boolean isIgnore() { return ignore; }
}
