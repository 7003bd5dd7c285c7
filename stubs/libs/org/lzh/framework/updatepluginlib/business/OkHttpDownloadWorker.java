// Stand-in for UpdatePlugin's default download worker: streams the apk to a file with okhttp.
package org.lzh.framework.updatepluginlib.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloadWorker extends c_2 {
    @Override
    protected void d(String url, File saveFile) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpCheckWorker.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            saveFile.getParentFile().mkdirs();
            File part = new File(saveFile.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    g(current, total);
                }
            }
            if (!part.renameTo(saveFile)) {
                throw new IOException("cannot write " + saveFile);
            }
        }
    }
}
