// Stand-in for UpdatePlugin's default check worker: GET of the check URL with okhttp.
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.model.a_2;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCheckWorker extends g {
    static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    protected String d(a_2 checkEntity) throws Exception {
        // This is always a bare GET; the library can also send a POST request with parameters.
        Request request = new Request.Builder().url(checkEntity.getUrl()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
