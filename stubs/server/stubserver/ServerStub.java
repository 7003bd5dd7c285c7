package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver, state in memory). Every answer is the server's envelope
 * {"status":..,"msg":..,"data":..}. Each group of endpoints lives in its own class and registers
 * its paths here; the groups keep their own state.
 */
public class ServerStub {

    /** One endpoint: takes the request's parameters (query and form body), gives the reply. */
    public interface Endpoint {
        Reply handle(Request request) throws IOException;
    }

    /** A request as the endpoints see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    /** The envelope the app reads; a raw reply (contentType set) is sent as it is. */
    public static class Reply {
        public int status;
        public String msg;
        public Object data;
        transient byte[] raw;
        transient String contentType;

        public static Reply ok(Object data) {
            return of(1, "ok", data);
        }

        public static Reply of(int status, String msg, Object data) {
            Reply r = new Reply();
            r.status = status;
            r.msg = msg;
            r.data = data;
            return r;
        }

        public static Reply fail(String msg) {
            return of(0, msg, null);
        }

        public static Reply raw(String contentType, byte[] bytes) {
            Reply r = new Reply();
            r.raw = bytes;
            r.contentType = contentType;
            return r;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<Class<?>, Object> groups = new HashMap<>();
    /** Every request handled, in order, for tests to read. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public ServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        add(new AppInfoApi());
        add(new AccountApi());
        add(new OssApi());
        add(new AppUpdateApi());
        add(new DeviceApi());
        add(new CatalogApi());
        add(new GroupApi());
        add(new ObjectStoreApi());
    }

    /** Registers a group of endpoints (its register method adds the paths). */
    public <T extends Group> T add(T group) {
        groups.put(group.getClass(), group);
        group.register(this);
        return group;
    }

    /** The registered group of the given class, for tests and other groups to read its state. */
    @SuppressWarnings("unchecked")
    public <T> T group(Class<T> type) {
        return (T) groups.get(type);
    }

    /** A group of endpoints. */
    public interface Group {
        void register(ServerStub server);
    }

    /** path without leading slash, e.g. "app/enter" */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public ServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is pointed at, with the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last request to the given path, or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(ex.getRequestMethod(), path, params, body);
            requests.add(request);
            Endpoint endpoint = endpoints.getOrDefault(path, endpoints.get(path.replaceFirst("/.*", "/*")));
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply = endpoint.handle(request);
            if (reply.raw != null) {
                send(ex, 200, reply.contentType, reply.raw);
            } else {
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("status", reply.status);
                env.put("msg", reply.msg);
                env.put("data", reply.data);
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
