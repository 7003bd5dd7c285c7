package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in for device groups and areas: ugroup/get_udevice_group (the user's groups with
 * their device counts, group 0 "未分组" holding the ungrouped devices), ugroup/edit_udevice_group (add,
 * edit, delete), ugroup/edit_device (move a device into a group), ugroup/udevice_group_area and
 * ugroup/edit_udevice_group_area (areas), app/get_device_live (all / online / offline counts).
 * Devices come from {@link DeviceApi}; state in memory.
 */
public class GroupApi implements ServerStub.Group {

    /** One group, owned by the user who made it. */
    public static class Group {
        public int id;
        public int owner;
        public String name;
        public String address;
        public String area;
        public String longitude;
        public String latitude;
    }

    /** One area of a user. */
    public static class Area {
        public int id;
        public int owner;
        public String name;
    }

    public final List<Group> groups = new ArrayList<>();
    public final List<Area> areas = new ArrayList<>();
    private int nextGroupId = 1;
    private int nextAreaId = 1;
    private ServerStub server;

    /** Adds a group of uid, as a test's starting state. */
    public synchronized Group addGroup(int uid, String name) {
        Group g = new Group();
        g.id = nextGroupId++;
        g.owner = uid;
        g.name = name;
        groups.add(g);
        return g;
    }

    /** Adds an area of uid, as a test's starting state. */
    public synchronized Area addArea(int uid, String name) {
        Area a = new Area();
        a.id = nextAreaId++;
        a.owner = uid;
        a.name = name;
        areas.add(a);
        return a;
    }

    public Group group(int id) {
        for (Group g : groups) if (g.id == id) return g;
        return null;
    }

    String groupName(int id) {
        Group g = group(id);
        return g == null ? null : g.name;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The devices uid is a member of. */
    private List<DeviceApi.Device> devicesOf(int uid) {
        List<DeviceApi.Device> list = new ArrayList<>();
        DeviceApi devices = server.group(DeviceApi.class);
        if (devices == null) return list;
        synchronized (devices) {
            for (DeviceApi.Device d : devices.devices) if (d.member(uid) != null) list.add(d);
        }
        return list;
    }

    private Map<String, Object> row(int id, String name, String address, String area, int ismaster, int number) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("device_address", address);
        m.put("area", area);
        m.put("ismaster", ismaster);
        m.put("number", number);
        return m;
    }

    private ServerStub.Reply list(int uid) {
        List<DeviceApi.Device> mine = devicesOf(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        int ungrouped = 0;
        for (DeviceApi.Device d : mine) if (group(d.groupId) == null) ungrouped++;
        list.add(row(0, "未分组", null, null, 0, ungrouped)); // the server's own name; the app shows txt_ungrouped
        for (Group g : groups) {
            if (g.owner != uid) continue;
            int n = 0;
            for (DeviceApi.Device d : mine) if (d.groupId == g.id) n++;
            list.add(row(g.id, g.name, g.address, g.area, 1, n));
        }
        return ServerStub.Reply.ok(list);
    }

    private ServerStub.Reply editGroup(int uid, ServerStub.Request r) {
        Group g = r.get("id") == null ? null : group(toInt(r.get("id")));
        if (r.get("id") != null && (g == null || g.owner != uid)) return ServerStub.Reply.fail("no such group of yours");
        if ("1".equals(r.get("del"))) {
            if (g == null) return ServerStub.Reply.fail("no group id");
            groups.remove(g);
            for (DeviceApi.Device d : devicesOf(uid)) if (d.groupId == g.id) d.groupId = 0;
            return ServerStub.Reply.of(1, "Deleted", null);
        }
        if (r.get("name", "").isEmpty()) return ServerStub.Reply.fail("name missing");
        if (g == null) g = addGroup(uid, null);
        g.name = r.get("name");
        g.address = r.get("device_address", "");
        g.area = r.get("area");
        g.longitude = r.get("longitude");
        g.latitude = r.get("latitude");
        return ServerStub.Reply.of(1, "Saved", null);
    }

    private ServerStub.Reply editArea(int uid, ServerStub.Request r) {
        Area a = null;
        if (r.get("id") != null) {
            for (Area x : areas) if (x.id == toInt(r.get("id")) && x.owner == uid) a = x;
            if (a == null) return ServerStub.Reply.fail("no such area of yours");
        }
        if ("1".equals(r.get("del"))) {
            if (a == null) return ServerStub.Reply.fail("no area id");
            areas.remove(a);
            return ServerStub.Reply.of(1, "Deleted", null);
        }
        if (r.get("name", "").isEmpty()) return ServerStub.Reply.fail("name missing");
        if (a == null) a = addArea(uid, null);
        a.name = r.get("name");
        return ServerStub.Reply.of(1, "Saved", null);
    }

    @Override
    public void register(ServerStub server) {
        this.server = server;
        server.on("ugroup/get_udevice_group", r -> {
            synchronized (this) {
                return list(toInt(r.get("uid")));
            }
        });
        server.on("ugroup/edit_udevice_group", r -> {
            synchronized (this) {
                return editGroup(toInt(r.get("uid")), r);
            }
        });
        server.on("ugroup/edit_device", r -> {
            synchronized (this) {
                int uid = toInt(r.get("uid"));
                int groupId = toInt(r.get("group_id"));
                Group g = group(groupId);
                if (groupId != 0 && (g == null || g.owner != uid)) return ServerStub.Reply.fail("no such group of yours");
                for (DeviceApi.Device d : devicesOf(uid)) {
                    if (String.valueOf(d.id).equals(r.get("id"))) {
                        d.groupId = groupId;
                        return ServerStub.Reply.of(1, "Moved", null);
                    }
                }
                return ServerStub.Reply.fail("device not found");
            }
        });
        server.on("ugroup/udevice_group_area", r -> {
            synchronized (this) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Area a : areas) {
                    if (a.owner != toInt(r.get("uid"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", a.id);
                    m.put("name", a.name);
                    list.add(m);
                }
                return ServerStub.Reply.ok(list);
            }
        });
        server.on("ugroup/edit_udevice_group_area", r -> {
            synchronized (this) {
                return editArea(toInt(r.get("uid")), r);
            }
        });
        server.on("app/get_device_live", r -> {
            List<DeviceApi.Device> mine = devicesOf(toInt(r.get("uid")));
            int online = 0;
            for (DeviceApi.Device d : mine) if (d.isLive == 1) online++;
            List<Map<String, Object>> list = new ArrayList<>();
            String[] names = {"all", "online", "offline"};
            int[] vals = {mine.size(), online, mine.size() - online};
            for (int i = 0; i < 3; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", names[i]);
                m.put("val", vals[i]);
                list.add(m);
            }
            return ServerStub.Reply.ok(list);
        });
    }
}
