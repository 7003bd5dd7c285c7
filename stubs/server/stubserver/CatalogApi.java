package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in for the device page: app/ismaster (is the user the master of a device), the
 * five catalogues the page stores locally (app/get_css_color, app/get_model_new_by_battery,
 * app/get_app_modelv2, app/getBottle, app/getRefinedOil) and the Bluetooth binding sync
 * (app/set_bluetooth_device, app/del_bluetooth_device). State in memory; tests may change it.
 */
public class CatalogApi implements ServerStub.Group {

    /** device_no -> uid of the device's master. */
    public final Map<String, String> masters = new ConcurrentHashMap<>();
    /** bluetooth_id (no colons) -> {name, device_id, uid} of the Bluetooth device bound to the cloud. */
    public final Map<String, Map<String, String>> bleBindings = new ConcurrentHashMap<>();

    public final List<Map<String, Object>> colors = new ArrayList<>();
    public final List<Map<String, Object>> gearModels = new ArrayList<>();
    public final List<Map<String, Object>> modelShows = new ArrayList<>();
    public final List<Map<String, Object>> bottles = new ArrayList<>();
    public final List<Map<String, Object>> oils = new ArrayList<>();

    public CatalogApi() {
        String[][] css = {{"1", "#FF4040", "Red"}, {"2", "#40C040", "Green"}, {"3", "#4060FF", "Blue"}, {"4", "#FFA040", "Amber"}};
        for (String[] c : css) {
            int rgb = Integer.parseInt(c[1].substring(1), 16);
            colors.add(row("id", c[0], "color", c[1], "name", c[2], "r", "" + (rgb >> 16), "g", "" + ((rgb >> 8) & 0xFF), "b", "" + (rgb & 0xFF)));
        }
        modelShows.add(row("id", "1", "system_model", "SCENT-A1", "actual_model", "A1", "model_use", 1, "reset_oil", 1,
                "show_led", 1, "is_dual", 0, "is_oil_identify", 1));
        for (int gear = 1; gear <= 5; gear++) {
            gearModels.add(row("id", "" + gear, "system_model", "SCENT-A1", "actual_model", "A1", "model", 1, "gear", gear,
                    "is_battery", 0, "work_starttime", 10 * gear, "work_endtime", 10 * gear, "pause_starttime", 120 - 20 * gear,
                    "pause_endtime", 120 - 20 * gear, "interval", 0, "addtime", "2024-05-20"));
        }
        gearModels.add(row("id", "6", "system_model", "SCENT-A1", "actual_model", "A1", "model", 2, "gear", 1, "is_battery", 0,
                "work_starttime", 5, "work_endtime", 60, "pause_starttime", 30, "pause_endtime", 300, "interval", 30, "addtime", "2024-05-20"));
        String[][] bottleRows = {{"20", "100"}, {"50", "250"}, {"100", "500"}};
        for (String[] b : bottleRows) bottles.add(row("no", b[0], "capacity", b[1], "addtime", "2024-05-20"));
        String[][] oilRows = {{"10", "Lavender", "薰衣草"}, {"11", "White tea", "白茶"}, {"12", "Sandalwood", "檀香"}};
        for (String[] o : oilRows) oils.add(row("no", o[0], "en", o[1], "cn", o[2], "addtime", "2024-05-20"));
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Override
    public void register(ServerStub server) {
        server.on("app/ismaster", r -> {
            String no = r.get("device_no", "");
            if (no.isEmpty()) return ServerStub.Reply.fail("device_no missing");
            String uid = r.get("uid", "");
            return ServerStub.Reply.ok(row("master", !uid.isEmpty() && uid.equals(masters.get(no)) ? 1 : 0));
        });
        server.on("app/get_css_color", r -> ServerStub.Reply.ok(colors));
        server.on("app/get_model_new_by_battery", r -> ServerStub.Reply.ok(gearModels));
        server.on("app/get_app_modelv2", r -> ServerStub.Reply.ok(modelShows));
        server.on("app/getBottle", r -> ServerStub.Reply.ok(bottles));
        server.on("app/getRefinedOil", r -> ServerStub.Reply.ok(oils));
        server.on("app/set_bluetooth_device", r -> {
            String id = r.get("bluetooth_id", "");
            if (id.isEmpty()) return ServerStub.Reply.fail("bluetooth_id missing");
            Map<String, String> b = new LinkedHashMap<>();
            b.put("name", r.get("name", ""));
            b.put("device_id", r.get("device_id", ""));
            b.put("uid", r.get("uid", ""));
            bleBindings.put(id, b);
            return ServerStub.Reply.of(1, "Saved", null);
        });
        server.on("app/del_bluetooth_device", r -> {
            Map<String, String> b = bleBindings.get(r.get("bluetooth_id", ""));
            if (b == null) return ServerStub.Reply.fail("Not bound");
            if (!b.get("uid").isEmpty() && !b.get("uid").equals(r.get("uid", ""))) return ServerStub.Reply.fail("Not your device");
            bleBindings.remove(r.get("bluetooth_id", ""));
            return ServerStub.Reply.of(1, "Unbound", null);
        });
    }
}
