// Stand-in for UpdatePlugin: UpdateParser (turns the check answer into an Update, or null).
package org.lzh.framework.updatepluginlib.model;

public interface e {
    c_2 a(String httpResponse);
}
