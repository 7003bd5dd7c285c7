/*
 * Turns a built request into an okhttp call and runs it either on the calling thread or
 * asynchronously with the ApiCallback lifecycle. While a call is live it stays registered with
 * ApiClient under its tag, so cancel by tag can find it. Asynchronous results are parsed on
 * okhttp's thread and then handed to the main thread, where a cancelled call is dropped.
 */
package app.help.config.net.request;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A built request. Asynchronous: onBefore, then onResponse (parsed) or onError, then onAfter,
 * all on the main thread; a call cancelled by its tag delivers nothing.
 */
public class RequestCall {

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;

    RequestCall(String method, String url, Object tag, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
    }

    /** The okhttp call (not started); the callback is not used. */
    public Call buildCall(ApiCallback<?> callback) {
        // HttpUrl.get throws IllegalArgumentException when the resolved text is not an http or
        // https URL.
        HttpUrl httpUrl = HttpUrl.get(url);
        Request.Builder b = new Request.Builder().tag(tag);
        // GET carries the parameters in the query string; every other method sends them as a form
        // body by POST.
        if ("GET".equals(method)) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            b.url(ub.build()).get();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) fb.add(e.getKey(), e.getValue());
            b.url(httpUrl).post(fb.build());
        }
        return ApiClient.getClient().newCall(b.build());
    }

    /** Runs the request on this thread (not the main one). */
    public Response execute() throws IOException {
        Call call = buildCall(null);
        ApiClient.getInstance().track(call, tag);
        try {
            return call.execute();
        } finally {
            // Untracked in finally, so the call leaves the live set whether it returns or throws.
            ApiClient.getInstance().untrack(call);
        }
    }

    public <T> void execute(ApiCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void enqueue(final ApiCallback<T> callback) {
        final ApiCallback<T> cb = callback != null ? callback : new ApiCallback<T>();
        final Call call = buildCall(cb);
        // Every asynchronous call reports id 0 to its callback.
        final int id = 0;
        ApiClient.getInstance().track(call, tag);
        // onBefore runs on the main thread, and a call cancelled before this point is never
        // started and gets no callback at all.
        ApiClient.runOnMain(() -> {
            if (call.isCanceled()) return;
            cb.onBefore(call.request(), id);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliver(c, cb, null, e, id);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    T result = null;
                    Exception error = null;
                    try (ResponseBody body = response.body()) {
                        // A non-2xx status becomes an IOException naming the code and URL, and the
                        // body is not parsed.
                        if (!response.isSuccessful()) {
                            error = new IOException("HTTP " + response.code() + " " + c.request().url());
                        } else {
                            result = cb.parse(body == null ? "" : body.string());
                        }
                    } catch (Exception e) {
                        // Parse failures and body read errors reach onError just as network
                        // failures do.
                        error = e;
                    }
                    deliver(c, cb, result, error, id);
                }
            });
        });
    }

    private static <T> void deliver(final Call call, final ApiCallback<T> cb, final T result, final Exception error, final int id) {
        ApiClient.runOnMain(() -> {
            // Cancelled calls were dropped from the live set; checking on the main thread, where
            // screens cancel, means nothing arrives after the cancel.
            if (call.isCanceled()) return;
            // Removed from the live set only on delivery, so cancel can still reach the call until
            // then.
            ApiClient.getInstance().untrack(call);
            try {
                if (error != null) cb.onError(call, error, id);
                else cb.onResponse(result, id);
            } finally {
                // onAfter runs even when onResponse or onError throws.
                cb.onAfter(id);
            }
        });
    }
}
