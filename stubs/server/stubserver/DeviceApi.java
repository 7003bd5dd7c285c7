package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in for the devices of the accounts: app/device (list, bind, rename, unbind, add a
 * member, hand over the admin role), app/device_sub (members, remove one), app/check_pwd,
 * Appclassdata/device_type and app/bluetooth_device (the Bluetooth records changed since a time,
 * page by page). State in memory; the users come from {@link AccountApi}, group names from
 * {@link GroupApi}.
 */
public class DeviceApi implements ServerStub.Group {

    /** One member of a device; master 1 is its admin. */
    public static class Member {
        public int id;
        public int uid;
        public int master;
        public long addtime = System.currentTimeMillis();
    }

    /** One device. */
    public static class Device {
        public int id;
        public String no;
        public String deviceId;
        public String name;
        public int type = 7;
        public String classtype = "0";
        public String model = "SCENT-A1";
        public String version = "1.0";
        /** the device's own password (app/check_pwd asks for it when pwdEnable is 1) */
        public String pwd = "";
        public int pwdEnable;
        public String address;
        public String longitude;
        public String latitude;
        public int groupId;
        public int isLive;
        public long addtime = System.currentTimeMillis();
        public final List<Member> members = new ArrayList<>();

        public Member member(int uid) {
            for (Member m : members) if (m.uid == uid) return m;
            return null;
        }
    }

    public final List<Device> devices = new ArrayList<>();
    /** device type id -> name */
    public final Map<String, String> types = new LinkedHashMap<>();
    /** Bluetooth device records: id, name, bluetooth_id, del, time (ms of the last change). */
    public final List<Map<String, Object>> bluetoothRecords = new ArrayList<>();
    private int nextId = 1;
    private int nextMemberId = 1;
    private ServerStub server;

    public DeviceApi() {
        types.put("7", "Scent System");
        types.put("1", "Scent Mini");
    }

    /** Adds a device with uid as its admin, as a test's starting state. */
    public synchronized Device addDevice(int uid, String no, String deviceId, String name) {
        Device d = new Device();
        d.id = nextId++;
        d.no = no;
        d.deviceId = deviceId;
        d.name = name;
        devices.add(d);
        addMember(d, uid, 1);
        return d;
    }

    public synchronized Device byId(String id) {
        for (Device d : devices) if (String.valueOf(d.id).equals(id)) return d;
        return null;
    }

    private Member addMember(Device d, int uid, int master) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.uid = uid;
        m.master = master;
        d.members.add(m);
        return m;
    }

    private AccountApi.User user(int uid) {
        AccountApi accounts = server.group(AccountApi.class);
        return accounts == null ? null : accounts.byId(String.valueOf(uid));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The devices uid is a member of, as the app's BeanDevice rows. */
    synchronized List<Map<String, Object>> listFor(int uid, int groupId) {
        GroupApi groups = server.group(GroupApi.class);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : devices) {
            Member m = d.member(uid);
            if (m == null || (groupId > 0 && d.groupId != groupId)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", d.id);
            row.put("uid", uid);
            row.put("device_name", d.name);
            row.put("device_type", d.type);
            row.put("device_type_name", types.get(String.valueOf(d.type)));
            row.put("device_no", d.no);
            row.put("device_id", d.deviceId);
            row.put("device_model", d.model);
            row.put("password", d.pwd);
            row.put("addtime", d.addtime);
            row.put("master", m.master);
            row.put("version", d.version);
            row.put("classtype", d.classtype);
            row.put("device_address", d.address);
            row.put("group_id", d.groupId);
            row.put("group_name", groups == null ? null : groups.groupName(d.groupId));
            row.put("is_live", d.isLive);
            list.add(row);
        }
        return list;
    }

    private ServerStub.Reply device(ServerStub.Request r) {
        int uid = toInt(r.get("uid"));
        if (user(uid) == null) return ServerStub.Reply.fail("user does not exist");
        Device d = r.get("id") == null ? null : byId(r.get("id"));
        Member me = d == null ? null : d.member(uid);
        if (r.get("device_no") != null || r.get("device_type") != null) {
            return bind(uid, r);
        }
        if (r.get("id") != null && me == null) return ServerStub.Reply.fail("device not found");
        if ("1".equals(r.get("del"))) {
            if (r.get("phone_code") != null) {
                AccountApi.User u = user(uid);
                AccountApi accounts = server.group(AccountApi.class);
                if (u.phone == null || !r.get("phone_code").equals(accounts.codes.get(u.phone))) {
                    return ServerStub.Reply.fail("wrong code");
                }
            }
            if (me.master == 1) devices.remove(d); else d.members.remove(me);
            return ServerStub.Reply.of(1, "unbound", null);
        }
        if (r.get("mid") != null) {
            if (me.master != 1) return ServerStub.Reply.fail("only the admin can hand over");
            Member to = d.member(toInt(r.get("mid")));
            if (to == null) return ServerStub.Reply.fail("not a member");
            me.master = 0;
            to.master = 1;
            return ServerStub.Reply.of(1, "handed over", null);
        }
        if (r.get("phone") != null) {
            if (me.master != 1) return ServerStub.Reply.fail("only the admin can add members");
            AccountApi accounts = server.group(AccountApi.class);
            AccountApi.User u = accounts.find(r.get("phone"));
            if (u == null) return ServerStub.Reply.fail("user does not exist");
            if (d.member(u.id) != null) return ServerStub.Reply.fail("already a member");
            addMember(d, u.id, 0);
            return ServerStub.Reply.of(1, "member added", null);
        }
        if (me != null && (r.get("pwd") != null || r.get("pwd_enable") != null)) {
            if (me.master != 1) return ServerStub.Reply.fail("only the admin can set the password");
            d.pwd = r.get("pwd", d.pwd);
            d.pwdEnable = toInt(r.get("pwd_enable", String.valueOf(d.pwdEnable)));
            return ServerStub.Reply.of(1, "password set", null);
        }
        if (r.get("device_name") != null) {
            if (r.get("device_name").isEmpty()) return ServerStub.Reply.fail("name missing");
            d.name = r.get("device_name");
            return ServerStub.Reply.of(1, "renamed", null);
        }
        return ServerStub.Reply.ok(listFor(uid, toInt(r.get("group_id", "0"))));
    }

    private ServerStub.Reply bind(int uid, ServerStub.Request r) {
        String deviceId = r.get("device_id", "");
        if (deviceId.isEmpty()) return ServerStub.Reply.fail("device id missing");
        Device d = null;
        for (Device x : devices) if (deviceId.equals(x.deviceId)) d = x;
        if (d == null) {
            d = new Device();
            d.id = nextId++;
            d.deviceId = deviceId;
            d.no = r.get("device_no", deviceId);
            d.name = r.get("device_no", deviceId);
            d.type = Math.max(toInt(r.get("device_type", "7")), 0);
            d.classtype = r.get("classtype", "0");
            if (r.get("password") != null) d.pwd = r.get("password");
            devices.add(d);
        } else {
            if (d.member(uid) != null) return ServerStub.Reply.fail("already bound");
            if (d.pwdEnable == 1 && !d.pwd.equals(r.get("pwd"))) return ServerStub.Reply.fail("wrong device password");
            for (Member m : d.members) {
                if (m.master == 1) return ServerStub.Reply.fail("bound by another user: ask its admin to add you");
            }
        }
        d.address = r.get("device_address", d.address);
        d.longitude = r.get("longitude", d.longitude);
        d.latitude = r.get("latitude", d.latitude);
        addMember(d, uid, 1);
        return ServerStub.Reply.of(1, "bound", listFor(uid, 0));
    }

    private ServerStub.Reply members(ServerStub.Request r) {
        int uid = toInt(r.get("uid"));
        Device d = byId(r.get("id"));
        Member me = d == null ? null : d.member(uid);
        if (me == null) return ServerStub.Reply.fail("device not found");
        if ("1".equals(r.get("del"))) {
            if (me.master != 1) return ServerStub.Reply.fail("only the admin can remove members");
            Member m = d.member(toInt(r.get("mid")));
            if (m == null || m.master == 1) return ServerStub.Reply.fail("cannot remove this member");
            d.members.remove(m);
            return ServerStub.Reply.of(1, "removed", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : d.members) {
            AccountApi.User u = user(m.uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", m.id);
            row.put("uid", m.uid);
            row.put("nickname", u == null ? String.valueOf(m.uid) : u.nickname);
            row.put("username", u == null ? "" : (u.phone != null ? u.phone : u.email));
            row.put("device_name", d.name);
            row.put("pic", u == null ? null : u.pic);
            row.put("addtime", String.valueOf(m.addtime));
            row.put("master", m.master);
            list.add(row);
        }
        return ServerStub.Reply.ok(list);
    }

    @Override
    public void register(ServerStub server) {
        this.server = server;
        server.on("app/device", r -> {
            synchronized (this) {
                return device(r);
            }
        });
        server.on("app/device_sub", r -> {
            synchronized (this) {
                return members(r);
            }
        });
        server.on("app/check_pwd", r -> {
            synchronized (this) {
                for (Device d : devices) {
                    if (d.deviceId.equals(r.get("device_id"))) {
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("pwd_enable", d.pwdEnable);
                        data.put("pwd", d.pwd);
                        return ServerStub.Reply.ok(data);
                    }
                }
                return ServerStub.Reply.fail("unknown device");
            }
        });
        server.on("Appclassdata/device_type", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : types.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", e.getKey());
                row.put("name", e.getValue());
                list.add(row);
            }
            return ServerStub.Reply.ok(list);
        });
        server.on("app/bluetooth_device", r -> {
            synchronized (this) {
                long since = Long.parseLong(r.get("old_get_time", "0"));
                int page = Math.max(toInt(r.get("p", "1")), 1);
                int rows = Math.max(toInt(r.get("row", "1000")), 1);
                List<Map<String, Object>> changed = new ArrayList<>();
                for (Map<String, Object> b : bluetoothRecords) {
                    if (((Number) b.get("time")).longValue() > since) changed.add(b);
                }
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("all_count", changed.size());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("meta", meta);
                int from = Math.min((page - 1) * rows, changed.size());
                data.put("data", new ArrayList<>(changed.subList(from, Math.min(from + rows, changed.size()))));
                return ServerStub.Reply.ok(data);
            }
        });
    }
}
