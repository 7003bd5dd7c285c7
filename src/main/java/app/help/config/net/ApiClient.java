package app.help.config.net;

import android.os.Handler;
import android.os.Looper;

import app.help.config.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client: requests to the server at {@link #baseUrl}, each tagged by the screen
 * that made it so the screen can cancel them all when it goes away.
 */
public class ApiClient {

    /** Server base URL; paths are joined to it. */
    public static String baseUrl;
    /** Sent with every request (when set), under these names. */
    public static String appKey, versionCode, channel, sessionKey;

    private static OkHttpClient client;
    private static final ApiClient INSTANCE = new ApiClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Calls not yet delivered, with their tags. */
    private final Map<Call, Object> live = new LinkedHashMap<>();

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiClient instance() {
        return INSTANCE;
    }

    public static ApiClient getManager() {
        return INSTANCE;
    }

    /** A GET request, parameters in the query. */
    public static ApiRequest get() {
        return new ApiRequest("GET");
    }

    /** A POST request, parameters as a form. */
    public static ApiRequest post() {
        return new ApiRequest("POST");
    }

    public static ApiRequest request() {
        return post();
    }

    public static ApiRequest builder() {
        return post();
    }

    public static ApiRequest newRequest() {
        return post();
    }

    public ApiRequest url(String url) {
        return post().url(url);
    }

    public ApiRequest request(String url) {
        return post().url(url);
    }

    public ApiRequest tag(Object tag) {
        return post().tag(tag);
    }

    public ApiRequest with(Object tag) {
        return post().tag(tag);
    }

    /** Cancels every call made with this tag; none of them delivers a callback afterwards. */
    public void cancel(Object tag) {
        List<Call> calls = new ArrayList<>();
        synchronized (live) {
            for (Map.Entry<Call, Object> e : live.entrySet()) {
                if (tag != null && tag.equals(e.getValue())) calls.add(e.getKey());
            }
            live.keySet().removeAll(calls);
        }
        for (Call call : calls) call.cancel();
    }

    public void cancelTag(Object tag) {
        cancel(tag);
    }

    public void cancelRequests(Object tag) {
        cancel(tag);
    }

    /** Joins a path to the base URL with exactly one slash; a full URL stays as it is. */
    public static String resolve(String path) {
        if (path == null) path = "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String base = baseUrl == null ? "" : baseUrl;
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        while (path.startsWith("/")) path = path.substring(1);
        return base + "/" + path;
    }

    public void track(Call call, Object tag) {
        synchronized (live) {
            live.put(call, tag);
        }
    }

    public void untrack(Call call) {
        synchronized (live) {
            live.remove(call);
        }
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
