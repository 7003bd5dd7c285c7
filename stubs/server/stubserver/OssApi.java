package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server stand-in: /app/getoss, the object storage settings the app uploads with. The endpoint is
 * this stand-in itself; key id, secret and bucket are this server's.
 */
public class OssApi implements ServerStub.Group {
    public String accessKeyId = "stub-key-id";
    public String accessKeySecret = "stub-key-secret";
    public String bucket = "scent-bucket";

    @Override
    public void register(ServerStub server) {
        server.on("app/getoss", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Occess_Url", server.baseUrl());
            data.put("Occess_Key", accessKeyId);
            data.put("Access_Key_Secret", accessKeySecret);
            data.put("Bucke", bucket);
            return ServerStub.Reply.ok(data);
        });
    }
}
