// Stand-in for UpdatePlugin: CheckEntity (what the check request asks for).
package org.lzh.framework.updatepluginlib.model;

public class a_2 {
    private final String url;

    public a_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
