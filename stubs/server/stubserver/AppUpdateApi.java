package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server stand-in: app/appupdate, the latest release of the app (its version code, notes, whether
 * it is forced, and where its apk is). Starts at the app's own version (130): no update.
 */
public class AppUpdateApi implements ServerStub.Group {
    public int version = 130;
    public String content = "Bug fixes";
    /** 1 = the update is forced */
    public int cmd = 0;
    public String apkPath = "download/app.apk";

    @Override
    public void register(ServerStub server) {
        server.on("app/appupdate", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appurl", server.baseUrl() + apkPath);
            data.put("version", version);
            data.put("content", content);
            data.put("cmd", cmd);
            return ServerStub.Reply.ok(data);
        });
    }
}
