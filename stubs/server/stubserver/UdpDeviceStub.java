package stubserver;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the scent devices on a LAN answering the app's UDP scan: listens on loopback
 * (port 8765, where the app's ScanManager sends {@code RPL:"<ip>","<port>"}) and answers each
 * request with one {@code RPT:"<no>","<pwd>","x","y","<type>"} per device, sent to the ip and port
 * the request names (to the sender's address when the request names 0.0.0.0).
 */
public class UdpDeviceStub implements Closeable {

    /** One device on the LAN. */
    public static class Device {
        public final String no;
        public final String pwd;
        public final String type;

        public Device(String no, String pwd, String type) {
            this.no = no;
            this.pwd = pwd;
            this.type = type;
        }
    }

    private static final Pattern RPL = Pattern.compile("RPL:\"([^\"]*)\",\"(\\d+)\"");
    public final List<Device> devices = new ArrayList<>();
    /** How many scan requests arrived. */
    public volatile int requests;
    private final DatagramSocket socket;

    public UdpDeviceStub(int port) throws java.io.IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::serve, "UdpDeviceStub");
        t.setDaemon(true);
        t.start();
    }

    public UdpDeviceStub add(String no, String pwd, String type) {
        synchronized (devices) {
            devices.add(new Device(no, pwd, type));
        }
        return this;
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                Matcher m = RPL.matcher(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                if (!m.find()) continue;
                requests++;
                InetAddress to = "0.0.0.0".equals(m.group(1)) ? in.getAddress() : InetAddress.getByName(m.group(1));
                int port = Integer.parseInt(m.group(2));
                List<Device> copy;
                synchronized (devices) {
                    copy = new ArrayList<>(devices);
                }
                for (Device d : copy) {
                    byte[] out = ("RPT:\"" + d.no + "\",\"" + d.pwd + "\",\"0\",\"0\",\"" + d.type + "\"").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, to, port));
                }
            } catch (java.io.IOException e) {
                // closed, or a bad request: go on until closed
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
