/*
 * Fakes a download while ignoring url and saveFile: it reports progress 0 to 99 of 100, one step
 * every 500 ms.
 */
package app.update.plugin;

import java.io.File;

public class MockDownloader extends org.lzh.framework.updatepluginlib.business.c_2 {

    @Override
    protected void d(String url, File saveFile) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(500);
            g(i, 100);
        }
    }

}
