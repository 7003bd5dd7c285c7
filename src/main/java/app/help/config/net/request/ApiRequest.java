/*
 * Collects the method, URL, tag and parameters of one call in a fluent builder; build copies the
 * parameters, adds the shared values held by ApiClient and resolves the URL into a RequestCall.
 */
package app.help.config.net.request;

import app.help.config.net.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds one request: path, tag and parameters (a null value is left out). */
public class ApiRequest {

    final String method;
    String url;
    Object tag;
    final Map<String, String> params = new LinkedHashMap<>();

    public ApiRequest(String method) {
        this.method = method;
    }

    public ApiRequest url(String url) {
        this.url = url;
        return this;
    }

    public ApiRequest path(String path) {
        return url(path);
    }

    public ApiRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ApiRequest with(Object tag) {
        return tag(tag);
    }

    public ApiRequest addParam(String name, Object value) {
        // Values become text through String.valueOf, so 5 becomes "5"; repeating a name replaces
        // its value but keeps its first position.
        if (value != null) params.put(name, String.valueOf(value));
        return this;
    }

    public ApiRequest addParams(String name, Object value) {
        return addParam(name, value);
    }

    public ApiRequest param(String name, Object value) {
        return addParam(name, value);
    }

    public RequestCall build() {
        // A copy, so building twice or adding parameters later leaves an earlier RequestCall
        // unchanged.
        Map<String, String> all = new LinkedHashMap<>(params);
        putIfSet(all, "appKey", ApiClient.appKey);
        putIfSet(all, "versionCode", ApiClient.versionCode);
        putIfSet(all, "channel", ApiClient.channel);
        putIfSet(all, "sessionKey", ApiClient.sessionKey);
        return new RequestCall(method, ApiClient.resolve(url), tag, all);
    }

    private static void putIfSet(Map<String, String> all, String name, String value) {
        // A parameter the caller already set under the same name wins over ApiClient's value.
        if (value != null && !all.containsKey(name)) all.put(name, value);
    }
}
