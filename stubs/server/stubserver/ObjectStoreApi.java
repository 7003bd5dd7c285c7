package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: the object storage (Aliyun OSS) that app/getoss points the app at, served by this
 * stand-in itself. The OSS SDK PUTs an object to "bucket/key" (path style, as for an IP endpoint);
 * a GET of that path (the object's URL, e.g. the avatar) returns it. Downloads (the update's apk)
 * are objects under "download/". Signatures are not checked.
 */
public class ObjectStoreApi implements ServerStub.Group {
    /** Stored objects by path without leading slash, e.g. "scent-bucket/images/1_a.jpg". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public void register(ServerStub server) {
        ServerStub.Endpoint store = r -> {
            if ("PUT".equals(r.method)) {
                objects.put(r.path, r.body);
                return ServerStub.Reply.raw("text/plain", new byte[0]);
            }
            byte[] data = objects.get(r.path);
            return data == null ? ServerStub.Reply.fail("no object " + r.path)
                    : ServerStub.Reply.raw("application/octet-stream", data);
        };
        server.on(server.group(OssApi.class).bucket + "/*", store);
        server.on("download/*", store);
    }
}
