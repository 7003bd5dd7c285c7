// Stand-in for UpdatePlugin: UpdateChecker (whether an Update is newer than the installed app).
package org.lzh.framework.updatepluginlib.model;

public interface d_2 {
    boolean a(c_2 update) throws Exception;
}
