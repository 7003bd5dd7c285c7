package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in for the device page: app/ismaster (is the user the master of a device), the
 * five catalogues the page stores locally (app/get_css_color, app/get_model_new_by_battery,
 * app/get_app_modelv2, app/getBottle, app/getRefinedOil) and the Bluetooth binding sync
 * (app/set_bluetooth_device, app/del_bluetooth_device). The devices and their members, and the
 * Bluetooth records, are DeviceApi's; the catalogues are held here, in memory (tests may change them).
 */
public class CatalogApi implements ServerStub.Group {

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
        DeviceApi devices = server.group(DeviceApi.class);
        server.on("app/ismaster", r -> {
            synchronized (devices) {
                for (DeviceApi.Device d : devices.devices) {
                    if (!d.no.equalsIgnoreCase(r.get("device_no", ""))) continue;
                    DeviceApi.Member m = d.member(toInt(r.get("uid", "")));
                    return ServerStub.Reply.ok(row("master", m != null && m.master == 1 ? 1 : 0));
                }
            }
            return ServerStub.Reply.fail("unknown device");
        });
        server.on("app/get_css_color", r -> ServerStub.Reply.ok(colors));
        server.on("app/get_model_new_by_battery", r -> ServerStub.Reply.ok(gearModels));
        server.on("app/get_app_modelv2", r -> ServerStub.Reply.ok(modelShows));
        server.on("app/getBottle", r -> ServerStub.Reply.ok(bottles));
        server.on("app/getRefinedOil", r -> ServerStub.Reply.ok(oils));
        server.on("app/set_bluetooth_device", r -> {
            String id = r.get("bluetooth_id", "");
            if (id.isEmpty()) return ServerStub.Reply.fail("bluetooth_id missing");
            synchronized (devices) {
                Map<String, Object> b = record(devices, id);
                if (b == null) {
                    b = row("id", "" + (devices.bluetoothRecords.size() + 1), "bluetooth_id", id);
                    devices.bluetoothRecords.add(b);
                }
                b.put("name", r.get("name", ""));
                b.put("device_id", r.get("device_id", ""));
                b.put("uid", r.get("uid", ""));
                b.put("del", 0);
                b.put("time", System.currentTimeMillis());
            }
            return ServerStub.Reply.of(1, "Saved", null);
        });
        server.on("app/del_bluetooth_device", r -> {
            synchronized (devices) {
                Map<String, Object> b = record(devices, r.get("bluetooth_id", ""));
                if (b == null || Integer.valueOf(1).equals(b.get("del"))) return ServerStub.Reply.fail("Not bound");
                b.put("del", 1);
                b.put("time", System.currentTimeMillis());
            }
            return ServerStub.Reply.of(1, "Unbound", null);
        });
    }

    private static Map<String, Object> record(DeviceApi devices, String bluetoothId) {
        for (Map<String, Object> b : devices.bluetoothRecords) {
            if (bluetoothId.equals(b.get("bluetooth_id"))) return b;
        }
        return null;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
