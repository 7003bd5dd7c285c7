package stubserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a diffuser waiting for EspTouch provisioning: listens on UDP 127.0.0.1:7001 for the
 * app's packet [ssid len][ssid][password len][password][6 bytes AP BSSID] (see the EspTouch
 * stand-in's EsptouchTask), keeps the Wi-Fi it was given, and answers to the sender's port 18266
 * with [ssid len + password len + 9][6 bytes own BSSID][4 bytes own IPv4].
 */
public class EsptouchDeviceStub {
    /** The Wi-Fi the app sent last. */
    public volatile String ssid;
    public volatile String password;
    private final DatagramSocket socket;

    /** bssid: the device's 12 hex digits, e.g. "18fe34a1b2c3". */
    public EsptouchDeviceStub(String bssid) throws IOException {
        socket = new DatagramSocket(7001, InetAddress.getByName("127.0.0.1"));
        final byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(bssid.substring(i * 2, i * 2 + 2), 16);
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    socket.receive(in);
                    int ssidLen = buf[0] & 0xff;
                    int pwdLen = buf[1 + ssidLen] & 0xff;
                    ssid = new String(buf, 1, ssidLen, StandardCharsets.UTF_8);
                    password = new String(buf, 2 + ssidLen, pwdLen, StandardCharsets.UTF_8);
                    byte[] reply = new byte[11];
                    reply[0] = (byte) (ssidLen + pwdLen + 9);
                    System.arraycopy(mac, 0, reply, 1, 6);
                    System.arraycopy(InetAddress.getByName("127.0.0.1").getAddress(), 0, reply, 7, 4);
                    socket.send(new DatagramPacket(reply, reply.length, in.getAddress(), 18266));
                }
            } catch (SocketException closed) {
                // close() ends the loop
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, "esptouch-device");
        t.setDaemon(true);
        t.start();
    }

    public void close() {
        socket.close();
    }
}
