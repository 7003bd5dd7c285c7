package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Server stand-in: app/get_app_info, the privacy text (type 2) and the help text (type 3). */
public class AppInfoApi implements ServerStub.Group {

    /** Texts by type; tests may replace them. */
    public final Map<String, String> texts = new HashMap<>();

    public AppInfoApi() {
        texts.put("2", "<p>Privacy terms: the app stores your account and your devices.</p>");
        texts.put("3", "<p>Help: add a device, then control it from the device page.</p>");
    }

    @Override
    public void register(ServerStub server) {
        server.on("app/get_app_info", r -> {
            String content = texts.get(r.get("type", ""));
            if (content == null) return ServerStub.Reply.fail("unknown type");
            Map<String, Object> data = new HashMap<>();
            data.put("content", content);
            return ServerStub.Reply.ok(data);
        });
    }
}
