package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stands in for a scent diffuser, which cannot be had here (and, on a cloud link, for the cloud
 * server in front of it): a TCP server on 127.0.0.1 that speaks the app's socket protocol
 * (AbstractSocketClient: log-in answered "hi!", JSON messages {TYPE, ID, TO, MSG}, handshake
 * answered by the mode frame) and the order frames of both agreements (DeviceOrderCommand
 * "FE EF ... EF FF", CrcOrderCommand "7E AA" / "AE CC" with XOR checksum). Each order is applied
 * to the device's state, and the device answers with {"ID","TO","TYPE","ALL"} holding the report
 * frame, in its current agreement, that the app's parsers (CommandParser, DeviceMsgParser) read:
 * a query gets the report it asks for, a setting gets the state report.
 * BleDeviceStub carries the same device over Bluetooth LE.
 */
public class DeviceStub implements Closeable {

    /** One timer slot: times in hours/minutes, work/stop in seconds, week a day mask. */
    public static class Timer {
        public int type, startHour, startMin, endHour, endMin, workTime, stopTime, week, gear;
    }

    public int agreement;
    /** The work settings (resetSettings gives them at power-up and on "reset device", 00 10), the oil, battery and fault. */
    public boolean power, fan, gearMode, locked, bleLink;
    public int gear, workPart, workModel, runModel, oil = 80, battery = 100, error;
    public int workTime, stopTime, startHour, startMin, endHour, endMin;
    /** The Wi-Fi module in AP mode (the device's own hotspot); "station mode" (00 02 00) ends it. */
    public boolean apMode;
    public String password = "12345678", bleName = "Scent01", oilName = "Lavender";
    public String hardware = "SCENT-A1", version = "V1.2.3", mac = "A0B1C2D3E4F5";
    /** Two banks of six timers: 0 work (interval) timers, 1 gear timers. */
    public final Timer[][] timers = new Timer[2][6];
    /** Per bank, the days (bit 0 Monday … bit 6 Sunday) the old timer popup sets for all its timers. */
    public final int[] workDays = new int[2];
    /** Device clock = this machine's clock + offset. */
    public long clockOffset;
    /** The LED: on, mode, speed, brightness, pump follow (1 on, 2 off) and colour 0xRRGGBB. */
    public boolean ledOn;
    public int ledMode, ledSpeed, ledLight, ledFollow, ledColor;
    /** The last order frame received, as sent (spaces taken out). */
    public volatile String lastOrder;
    /** The Wi-Fi the app's set-up order (JSON with "ssid") told the device to join. */
    public volatile String wifiSsid, wifiPassword;
    /** The Wi-Fi networks in the device's range, name to password: it joins the one it was told if the password fits. */
    public final Map<String, String> networks = new ConcurrentHashMap<>();
    /** The chip the hardware report names (3: Bluetooth with Wi-Fi). */
    public int chipType = 1;
    /** How often the app told the device to restart ("restart" on the LAN, "reset" through the cloud). */
    public volatile int restarts;

    final List<Consumer<String>> links = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    /** The device the app addresses (TO of its last message). */
    public volatile String id = "0";

    public DeviceStub(int agreement) throws IOException {
        this.agreement = agreement;
        resetSettings();
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "DeviceStub");
        accept.setDaemon(true);
        accept.start();
    }

    /** The work settings, timers, days and LED as the device starts with them. */
    private void resetSettings() {
        power = true; fan = true; gearMode = false; locked = false;
        gear = 2; workPart = 1; workModel = 0; runModel = 0;
        workTime = 30; stopTime = 60; startHour = 8; startMin = 0; endHour = 20; endMin = 0;
        for (Timer[] bank : timers) for (int i = 0; i < 6; i++) bank[i] = new Timer();
        workDays[0] = workDays[1] = 0x7F;
        ledOn = false; ledMode = 1; ledSpeed = 20; ledLight = 20; ledFollow = 2; ledColor = 0xFFFFFF;
    }

    /** "Reset oil": the bottle counts as full again, which ends an out-of-oil fault. */
    private void resetOil() {
        oil = 100;
        if (error == 2) error = 0;
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Sends a frame to every linked app, as a device does when its state changes by itself. */
    public void push(String frame) {
        for (Consumer<String> link : links) link.accept(wrap(frame));
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                new Thread(() -> serve(socket), "DeviceStub-link").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Consumer<String> link = null;
        try {
            OutputStream out = socket.getOutputStream();
            link = text -> {
                synchronized (out) {
                    try {
                        out.write(text.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        Thread.sleep(40); // one message per read on the app's side
                    } catch (IOException | InterruptedException ignored) {
                    }
                }
            };
            links.add(link);
            InputStream in = socket.getInputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                for (String message : takeMessages(pending)) {
                    for (String reply : handle(message)) link.accept(reply);
                }
            }
        } catch (IOException ignored) {
        } finally {
            links.remove(link);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Takes the complete JSON objects off the front of the buffer (text between them, such as "\r\n", is dropped). */
    static List<String> takeMessages(StringBuilder pending) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = -1;
        boolean quoted = false;
        for (int i = 0; i < pending.length(); i++) {
            char c = pending.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{') {
                if (depth++ == 0) start = i;
            } else if (c == '}' && depth > 0 && --depth == 0) {
                out.add(pending.substring(start, i + 1));
                pending.delete(0, i + 1);
                i = -1;
            }
        }
        if (depth == 0) pending.setLength(0);
        return out;
    }

    /** One message from the app; gives the texts to send back. */
    public synchronized List<String> handle(String message) {
        List<String> replies = new ArrayList<>();
        JSONObject m;
        try {
            m = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return replies;
        }
        if (m.getIntValue("TYPE") == 1) { // log-in
            replies.add("hi!");
            return replies;
        }
        if (m.containsKey("ssid")) { // the Wi-Fi set-up order: kept, and acknowledged with "1000"
            wifiSsid = m.getString("ssid");
            wifiPassword = m.getString("ssidpwd");
            replies.add(wrap("1000"));
            return replies;
        }
        if (m.getString("TO") != null) id = m.getString("TO");
        String msg = m.getString("MSG");
        if ("restart".equals(msg) || "reset".equals(msg)) restarts++; // the app's restart orders
        if (msg != null && msg.startsWith("order:")) {
            for (String frame : apply(msg.substring(6))) replies.add(wrap(frame));
        }
        return replies;
    }

    private String wrap(String frame) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ID", id);
        map.put("TYPE", 2);
        map.put("ALL", frame);
        return JSON.toJSONString(map);
    }

    /** Applies one order frame; gives the report frames. A frame that is not well formed is ignored. */
    List<String> apply(String order) {
        String hex = order.replace(" ", "").toUpperCase();
        lastOrder = hex;
        List<String> out = new ArrayList<>();
        if (hex.length() < 8 || hex.length() % 2 != 0 || !hex.matches("[0-9A-F]+")) return out;
        int[] b = new int[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        if (hex.startsWith("FEEF") && hex.endsWith("EFFF")) {
            String report = applyOrder(b);
            if (report != null) out.add(report);
        } else if ((hex.startsWith("7EAA") || hex.startsWith("AECC")) && b[2] == b.length - 4
                && xor(b, 3, b.length - 1) == b[b.length - 1]) {
            out.addAll(applyCrc(b[0] == 0x7E, b[3], java.util.Arrays.copyOfRange(b, 4, b.length - 1)));
        }
        return out;
    }

    // ---- agreement 1: FE EF, command in byte 2, or in byte 3 when byte 2 is 00 ----

    private String applyOrder(int[] b) {
        switch (b[2]) {
            case 0xFF:
                if (b[3] == 1) agreement = b[4];
                return modeFrame();
            case 0x01: return connectReport();
            case 0x02: return passwordReport();
            case 0x04: return spaced(b); // payload acknowledged as type 4
            case 0x06: return timerReport(0);
            case 0x07: return timerReport(1);
            case 0x08: return hardwareReport();
            case 0x09: return agreement == 1 ? weekReport() : null;
            case 0x0A: return oilReport();
            case 0xFB:
                if (b[3] != 1) return nameFrame(0xFB, bleName);
                bleName = text(b, 4, b.length - 6);
                return operateReport();
            case 0xFC:
                if (b[3] == 1) oilName = text(b, 4, b.length - 6);
                return nameFrame(0xFC, oilName);
            case 0x00:
                break;
            default: // 05 state query, 0F power mode
                return operateReport();
        }
        switch (b[3]) {
            case 0x02:
                if (b[4] == 0) apMode = false; // 01 restarts
                break;
            case 0x07:
                setClock((b[4] << 8) | b[5], b[6], b[7], b[9], b[10], b[11]);
                return timerReport(1);
            case 0x09: workModel = b[4]; break;
            case 0x0B: fan = b[4] == 1; break;
            case 0x0C:
            case 0x0D: workDays[b[3] - 0x0C] = b[4]; break;
            case 0x0E: power = b[4] == 0; break;
            case 0x0F: locked = b[4] == 1; break;
            case 0x10: resetSettings(); break;
            case 0x11: gear = b[4]; break;
            case 0x12: return timerReport(1);
            case 0x13: resetOil(); break;
            case 0x14:
                runModel = b[4];
                if (b[5] >= 1 && b[5] <= 6) timers[runModel & 1][b[5] - 1].week = b[6];
                break;
            case 0x15: password = text(b, 4, 8); break;
            case 0x20:
                ledOn = b[4] == 1; ledMode = b[5]; ledSpeed = b[6]; ledLight = b[7]; ledFollow = b[8];
                break;
            case 0x21: ledColor = b[4] << 16 | b[5] << 8 | b[6]; break;
            case 0x18:
                if (b[14] == 0x05 && b[15] == 0x0A && b[5] >= 1 && b[5] <= 6) {
                    int bank = b[4] & 1;
                    Timer t = timers[bank][b[5] - 1];
                    t.startHour = b[6]; t.startMin = b[7]; t.endHour = b[8]; t.endMin = b[9];
                    if (bank == 0) {
                        t.workTime = (b[10] << 8) | b[11];
                        t.stopTime = (b[12] << 8) | b[13];
                    } else {
                        t.gear = b[17];
                    }
                    t.week = b[16];
                    t.type = t.week == 0 ? 1 : 0;
                    return operateReport();
                }
                gearMode = b[4] == 1;
                break;
            default:
                break;
        }
        return operateReport();
    }

    // ---- agreement 2: 7E AA queries, AE CC settings ----

    private List<String> applyCrc(boolean query, int type, int[] d) {
        List<String> out = new ArrayList<>();
        if (query) {
            switch (type) {
                case 0x01: out.add(clockReport()); break;
                case 0x02: out.add(timerListReport(1)); break;
                case 0x03: out.add(timerListReport(0)); break;
                case 0x05: out.add(oilReport()); break;
                case 0x06: out.add(hardwareReport()); break;
                case 0x08: break;
                case 0x32: out.add(connectReport()); break;
                case 0x33: out.add(passwordReport()); break;
                default: out.add(operateReport()); break; // 04 state query, 35 power mode
            }
            return out;
        }
        switch (type) {
            case 0x01:
                setClock((d[0] << 8) | d[1], d[2], d[3], d[4], d[5], d[6]);
                out.add(clockReport());
                return out;
            case 0x02:
            case 0x04: {
                int bank = type == 0x02 ? 1 : 0;
                if (d[1] < 1 || d[1] > 6) return out;
                Timer t = timers[bank][d[1] - 1];
                t.type = d[0];
                int k = 2;
                if (bank == 1) {
                    t.gear = d[k++];
                } else {
                    t.workTime = (d[k] << 8) | d[k + 1];
                    t.stopTime = (d[k + 2] << 8) | d[k + 3];
                    k += 4;
                }
                t.week = d[k];
                t.startHour = d[k + 1]; t.startMin = d[k + 2]; t.endHour = d[k + 3]; t.endMin = d[k + 4];
                break;
            }
            case 0x03: gearMode = d[0] == 0; break;
            case 0x05: resetSettings(); break;
            case 0x06: locked = true; break;
            case 0x07: workModel = 2 - d[0]; break;
            case 0x08: power = d[0] == 1; break;
            case 0x09: resetOil(); break;
            case 0x0A: bleLink = d[0] == 1; break;
            case 0x0B: fan = d[0] == 1; break;
            case 0x0C: workPart = d[0]; gear = d[1]; break;
            case 0x32: password = text(d, 0, d.length); break;
            default: break;
        }
        out.add(operateReport());
        return out;
    }

    // ---- reports, in the device's agreement ----

    private String modeFrame() {
        int[] t = frame(24, 0xFF);
        t[4] = agreement;
        return spaced(t);
    }

    private String operateReport() {
        if (agreement == 2) {
            return crc(0x04, 1 - runModel, power ? 0 : 1, workPart, 2 - workModel, fan ? 1 : 0, oil, gear,
                    0, 25, 0, 25, startHour, startMin, endHour, endMin,
                    workTime >> 8, workTime & 0xFF, stopTime >> 8, stopTime & 0xFF);
        }
        int[] t = frame(24, 0x05);
        t[3] = (power ? 0 : 1) | runModel << 1 | (power && fan ? 0 : 1) << 2 | (apMode ? 1 : 0) << 3 | (fan ? 0 : 1) << 4;
        t[4] = power ? 1 : 0;
        t[5] = workPart > 0 ? workPart - 1 : 6;
        t[6] = workModel;
        t[7] = oil;
        t[8] = gear;
        le(t, 9, workTime);
        le(t, 11, stopTime);
        t[13] = startHour; t[14] = startMin; t[15] = endHour; t[16] = endMin;
        t[17] = 60;
        t[19] = error;
        t[21] = battery;
        return spaced(t);
    }

    /** The link: an SSID received, that Wi-Fi joined, and (once on Wi-Fi) the server reached. */
    private String connectReport() {
        int[] m = new int[6];
        for (int i = 0; i < 6; i++) m[i] = Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
        int ssid = wifiSsid != null ? 1 : 0;
        int joined = ssid == 1 && String.valueOf(wifiPassword).equals(networks.get(wifiSsid)) ? 1 : 0;
        if (agreement == 2) return crc(0x32, ssid, joined, joined, 0, m[0], m[1], m[2], m[3], m[4], m[5]);
        int[] t = frame(24, 0x01);
        t[5] = ssid; t[6] = joined; t[7] = joined;
        System.arraycopy(m, 0, t, 16, 6);
        return spaced(t);
    }

    private String passwordReport() {
        if (agreement == 2) return crc(0x33, ascii(password, password.length()));
        int[] t = frame(24, 0x02);
        System.arraycopy(ascii(password, 8), 0, t, 4, 8);
        return spaced(t);
    }

    private String oilReport() {
        if (agreement == 2) return crc(0x05, oil);
        int[] t = frame(24, 0x0A);
        le(t, 3, 10);
        le(t, 5, 500 * oil / 100);
        le(t, 7, 500);
        le(t, 9, 2);
        le(t, 15, 3);
        return spaced(t);
    }

    private String hardwareReport() {
        if (agreement == 2) {
            int[] name = ascii(hardware, 11), ver = ascii(version, version.length());
            int[] d = new int[name.length + ver.length];
            System.arraycopy(name, 0, d, 0, name.length);
            System.arraycopy(ver, 0, d, name.length, ver.length);
            return crc(0x06, d);
        }
        int[] t = frame(64, 0x08);
        System.arraycopy(ascii(hardware, 32), 0, t, 3, 32);
        t[35] = chipType;
        le(t, 36, 2024);
        t[38] = 5; t[39] = 20;
        System.arraycopy(ascii(version, 9), 0, t, 40, 9);
        t[56] = 3;
        t[57] = 2;
        return spaced(t);
    }

    private String timerReport(int bank) {
        int[] t = frame(64, 0x06 + bank);
        int types = 0;
        for (int i = 0; i < 6; i++) {
            Timer x = timers[bank][i];
            t[3 + i] = x.startHour; t[9 + i] = x.startMin; t[15 + i] = x.endHour; t[21 + i] = x.endMin;
            le(t, 27 + 2 * i, x.workTime);
            le(t, 39 + 2 * i, x.stopTime);
            types |= (1 - x.type) << i;
        }
        Calendar c = clock();
        t[51] = c.get(Calendar.YEAR) >> 8; t[52] = c.get(Calendar.YEAR) & 0xFF;
        t[53] = c.get(Calendar.MONTH) + 1; t[54] = c.get(Calendar.DATE); t[55] = weekIndex(c);
        t[56] = c.get(Calendar.HOUR_OF_DAY); t[57] = c.get(Calendar.MINUTE); t[58] = c.get(Calendar.SECOND);
        t[59] = workDays[bank];
        t[60] = types;
        return spaced(t);
    }

    private String weekReport() {
        int[] t = frame(64, 0x09);
        for (int i = 0; i < 6; i++) {
            t[3 + i] = timers[0][i].week;
            t[11 + i] = timers[1][i].week;
            t[19 + i] = timers[1][i].gear;
        }
        return spaced(t);
    }

    private String clockReport() {
        Calendar c = clock();
        return crc(0x01, c.get(Calendar.YEAR) >> 8, c.get(Calendar.YEAR) & 0xFF, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), weekIndex(c));
    }

    /** Agreement 2 timer lists: one 7E AA sub-frame per timer, in one text. */
    private String timerListReport(int bank) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Timer x = timers[bank][i];
            if (sb.length() > 0) sb.append(' ');
            sb.append(bank == 1
                    ? crc(0x02, x.type, i + 1, x.gear, x.week, x.startHour, x.startMin, x.endHour, x.endMin)
                    : crc(0x03, x.type, i + 1, x.workTime >> 8, x.workTime & 0xFF, x.stopTime >> 8,
                    x.stopTime & 0xFF, x.week, x.startHour, x.startMin, x.endHour, x.endMin));
        }
        return sb.toString();
    }

    private String nameFrame(int type, String name) {
        int[] t = frame(42, type);
        int[] a = ascii(name, Math.min(name.length(), 36));
        System.arraycopy(a, 0, t, 4, a.length);
        return spaced(t);
    }

    // ---- helpers ----

    private void setClock(int year, int month, int day, int hour, int min, int sec) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, min, sec);
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    public Calendar clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    private static int weekIndex(Calendar c) {
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        return w == 0 ? 7 : w;
    }

    private static int[] frame(int size, int type) {
        int[] t = new int[size];
        t[0] = 0xFE; t[1] = 0xEF; t[2] = type;
        t[size - 2] = 0xEF; t[size - 1] = 0xFF;
        return t;
    }

    private static String crc(int type, int... data) {
        int[] t = new int[data.length + 5];
        t[0] = 0x7E; t[1] = 0xAA; t[2] = data.length + 1; t[3] = type;
        System.arraycopy(data, 0, t, 4, data.length);
        t[t.length - 1] = xor(t, 3, t.length - 1);
        return spaced(t);
    }

    private static int xor(int[] b, int from, int to) {
        int x = 0;
        for (int i = from; i < to; i++) x ^= b[i];
        return x;
    }

    /** Little-endian: low byte first, as the agreement 1 reports carry 2-byte values. */
    private static void le(int[] t, int at, int value) {
        t[at] = value & 0xFF;
        t[at + 1] = (value >> 8) & 0xFF;
    }

    private static int[] ascii(String s, int size) {
        int[] a = new int[size];
        for (int i = 0; i < size && i < s.length(); i++) a[i] = s.charAt(i);
        return a;
    }

    private static String text(int[] b, int from, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + count && i < b.length && b[i] != 0; i++) sb.append((char) b[i]);
        return sb.toString();
    }

    private static String spaced(int[] t) {
        StringBuilder sb = new StringBuilder();
        for (int v : t) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", v & 0xFF));
        return sb.toString();
    }
}
