package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the object storage (Aliyun OSS) the app uploads pictures to: a loopback HTTP server
 * that keeps PUT objects in memory under their path ("/bucket/key", the SDK's form for an IP
 * endpoint) and serves them back on GET. Signatures are not checked.
 */
public class OssStub {
    /** Stored objects by path, e.g. "/scent-bucket/images/1_a.jpg". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OssStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if ("PUT".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = ex.getRequestBody()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
                }
                objects.put(path, body.toByteArray());
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body.toByteArray())) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
                ex.sendResponseHeaders(200, -1);
            } else {
                byte[] data = objects.get(path);
                if (data == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.sendResponseHeaders(200, data.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(data);
                    }
                }
            }
            ex.close();
        });
    }

    public OssStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The endpoint to put into OssConfig.endpoint. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
