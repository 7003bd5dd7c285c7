package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Server stand-in: accounts. SMS / e-mail codes are recorded here instead of being sent
 * (app/login, app/login2), checked by app/pcode, app/registered and app/forgot_pwd; log in
 * (app/enter) with the unregistration state (app/logout marks it, app/cancel_logout clears it);
 * WeChat code exchange (app/newwxlogin), profile (app/sel_user, app/upmember) and the country
 * list (app/country).
 */
public class AccountApi implements ServerStub.Group {

    /** One account. */
    public static class User {
        public int id;
        public String phone;
        public String email;
        public String password;
        public String code = "86";
        public String nickname;
        public int sex = 1;
        public String pic;
        public String address;
        public String openId;
        public String jpushRegid;
        public int userType = 1;
        public int logoutState;
        public int loginCount;

        Map<String, Object> toData() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("user_type", userType);
            m.put("code", code);
            m.put("nickname", nickname);
            m.put("sex", sex);
            m.put("pic", pic);
            m.put("phone", phone);
            m.put("email", email);
            m.put("logout_state", logoutState);
            m.put("login_count", loginCount);
            m.put("address", address);
            m.put("open_id", openId);
            return m;
        }
    }

    public final List<User> users = new ArrayList<>();
    /** The last code "sent" to each phone or e-mail address. */
    public final Map<String, String> codes = new HashMap<>();
    /** Phones whose code app/pcode has accepted (app/registered needs it). */
    private final Map<String, Boolean> verified = new HashMap<>();
    /** WeChat authorisation codes and the open id each stands for. */
    public final Map<String, String> wxCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    /** Adds an account (phone or e-mail in account), as a test's starting state. */
    public synchronized User addUser(String account, String password) {
        User u = new User();
        u.id = nextId++;
        if (account.contains("@")) u.email = account; else u.phone = account;
        u.password = password;
        u.nickname = account;
        users.add(u);
        return u;
    }

    /** What the WeChat side hands the app for an open id; app/newwxlogin exchanges it. */
    public synchronized String issueWxCode(String openId) {
        String code = "wx" + (100000 + random.nextInt(900000));
        wxCodes.put(code, openId);
        return code;
    }

    public synchronized User find(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users) {
            if (account.equals(u.phone) || account.equals(u.email)) return u;
        }
        return null;
    }

    public synchronized User byId(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    private String sendCode(String account) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(account, code);
        return code;
    }

    private boolean codeMatches(String account, String code) {
        return code != null && code.equals(codes.get(account));
    }

    @Override
    public void register(ServerStub server) {
        // code request: for registration (no "send") a known account is refused
        server.on("app/login", r -> {
            synchronized (this) {
                String phone = r.get("phone", "");
                if (phone.isEmpty()) return ServerStub.Reply.fail("phone missing");
                if (!"sendcode".equals(r.get("send")) && find(phone) != null) {
                    return ServerStub.Reply.fail("该用户已注册 (already registered)");
                }
                sendCode(phone);
                return ServerStub.Reply.of(11, "code sent", null);
            }
        });
        // code request for a password reset: 1 means the account does not exist
        server.on("app/login2", r -> {
            synchronized (this) {
                String phone = r.get("phone", "");
                if (find(phone) == null) return ServerStub.Reply.of(1, "user does not exist", null);
                sendCode(phone);
                return ServerStub.Reply.of(11, "code sent", null);
            }
        });
        server.on("app/pcode", r -> {
            synchronized (this) {
                String phone = r.get("phone", "");
                if (!codeMatches(phone, r.get("phone_code"))) return ServerStub.Reply.fail("wrong code");
                verified.put(phone, true);
                return ServerStub.Reply.ok(null);
            }
        });
        server.on("app/registered", r -> {
            synchronized (this) {
                String phone = r.get("phone", "");
                String password = r.get("password", "");
                if (!Boolean.TRUE.equals(verified.get(phone))) return ServerStub.Reply.fail("code not verified");
                if (find(phone) != null) return ServerStub.Reply.fail("该用户已注册 (already registered)");
                if (password.length() < 6) return ServerStub.Reply.fail("password too short");
                User u = addUser(phone, password);
                if (r.get("code") != null) u.code = r.get("code");
                verified.remove(phone);
                codes.remove(phone);
                return ServerStub.Reply.ok(u.toData());
            }
        });
        server.on("app/enter", r -> {
            synchronized (this) {
                User u = find(r.get("phone"));
                if (u == null || !u.password.equals(r.get("password"))) {
                    return ServerStub.Reply.fail("wrong account or password");
                }
                u.loginCount++;
                return ServerStub.Reply.ok(u.toData());
            }
        });
        server.on("app/cancel_logout", r -> {
            synchronized (this) {
                User u = byId(r.get("uid"));
                if (u == null) return ServerStub.Reply.fail("user does not exist");
                u.logoutState = 0;
                return ServerStub.Reply.ok(null);
            }
        });
        // unregistration: the account is marked until its owner cancels it at the next log in
        server.on("app/logout", r -> {
            synchronized (this) {
                User u = byId(r.get("uid"));
                if (u == null) return ServerStub.Reply.fail("user does not exist");
                u.logoutState = 1;
                return ServerStub.Reply.ok(null);
            }
        });
        server.on("app/forgot_pwd", r -> {
            synchronized (this) {
                String phone = r.get("phone", "");
                User u = find(phone);
                if (u == null) return ServerStub.Reply.fail("user does not exist");
                if (!codeMatches(phone, r.get("phone_code"))) return ServerStub.Reply.fail("wrong code");
                String password = r.get("password", "");
                if (password.length() < 6) return ServerStub.Reply.fail("password too short");
                u.password = password;
                codes.remove(phone);
                return ServerStub.Reply.ok(null);
            }
        });
        // WeChat: the code stands for an open id; an unknown open id gets a new account
        server.on("app/newwxlogin", r -> {
            synchronized (this) {
                String openId = wxCodes.remove(r.get("code", ""));
                if (openId == null) return ServerStub.Reply.fail("invalid code");
                User found = null;
                for (User u : users) {
                    if (openId.equals(u.openId)) found = u;
                }
                if (found == null) {
                    found = new User();
                    found.id = nextId++;
                    found.openId = openId;
                    found.nickname = "WeChat user";
                    found.password = "";
                    users.add(found);
                }
                found.loginCount++;
                return ServerStub.Reply.ok(found.toData());
            }
        });
        server.on("app/sel_user", r -> {
            synchronized (this) {
                User u = byId(r.get("uid"));
                return u == null ? ServerStub.Reply.fail("user does not exist") : ServerStub.Reply.ok(u.toData());
            }
        });
        server.on("app/upmember", r -> {
            synchronized (this) {
                User u = byId(r.get("uid"));
                if (u == null) return ServerStub.Reply.fail("user does not exist");
                if (r.get("phone") != null) {
                    if (!codeMatches(r.get("phone"), r.get("phone_code"))) return ServerStub.Reply.fail("wrong code");
                    u.phone = r.get("phone");
                }
                if (r.get("nickname") != null) u.nickname = r.get("nickname");
                if (r.get("address") != null) u.address = r.get("address");
                if (r.get("sex") != null) u.sex = Integer.parseInt(r.get("sex"));
                if (r.get("pic") != null) u.pic = r.get("pic");
                if (r.get("jpush_regid") != null) u.jpushRegid = r.get("jpush_regid");
                return ServerStub.Reply.ok(u.toData());
            }
        });
        server.on("app/country", r -> ServerStub.Reply.ok(countries()));
    }

    /** Sorted by English name, as the letter index expects. */
    private static final String[][] COUNTRIES = {
            {"7", "澳大利亚", "Australia", "61"}, {"8", "巴西", "Brazil", "55"}, {"1", "中国", "China", "86"},
            {"5", "法国", "France", "33"}, {"4", "德国", "Germany", "49"}, {"9", "印度", "India", "91"},
            {"6", "日本", "Japan", "81"}, {"10", "新加坡", "Singapore", "65"}, {"11", "西班牙", "Spain", "34"},
            {"12", "泰国", "Thailand", "66"}, {"3", "英国", "United Kingdom", "44"}, {"2", "美国", "United States", "1"},
    };

    private static List<Map<String, Object>> countries() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c[0]);
            m.put("cn", c[1]);
            m.put("en", c[2]);
            m.put("code", c[3]);
            m.put("mark", "");
            m.put("status", "1");
            list.add(m);
        }
        return list;
    }
}
