package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stands in for the diffuser's Bluetooth LE side, under Robolectric's Bluetooth shadows: it
 * advertises under a name to running LE scans, takes GATT links to its MAC (one serial service
 * with one write + notify characteristic), hands the app's writes to a DeviceStub and sends the
 * device's answers back as notifications, long reports in the {"num","duan","ALL"} segments the
 * app joins.
 */
public class BleDeviceStub {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final DeviceStub device;
    private final BluetoothDevice bt;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt linked;

    public BleDeviceStub(DeviceStub device, String mac, String name) {
        this.device = device;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        bt = adapter.getRemoteDevice(mac);
        shadowOf(bt).setName(name);
        shadowOf(bt).setGattConnectionInterceptor(this::onGatt);
    }

    /** Shows the device to every LE scan running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(bt, -50, new byte[0]);
        }
    }

    /** Drops the app's link, as a device going out of range does. */
    public void drop() {
        main.post(() -> shadowOf(linked).notifyDisconnection(bt.getAddress()));
    }

    /** While busy, the link turns the app's writes down, as one does while another GATT operation is pending. */
    public void setBusy(boolean busy) {
        shadowOf(linked).setWriteCharacteristicResult(busy ? BluetoothStatusCodes.ERROR_UNKNOWN : BluetoothStatusCodes.SUCCESS);
    }

    private void onGatt(BluetoothGatt gatt) {
        linked = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(SERIAL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(serial);

        Consumer<String> link = text -> main.post(() -> {
            for (String part : segments(text)) {
                byte[] value = part.getBytes(StandardCharsets.UTF_8);
                serial.setValue(value);
                app.onCharacteristicChanged(gatt, serial, value);
            }
        });
        StringBuilder pending = new StringBuilder();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) device.links.remove(link);
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                pending.append(new String(c.getValue(), StandardCharsets.UTF_8));
                for (String message : DeviceStub.takeMessages(pending)) {
                    for (String reply : device.handle(message)) link.accept(reply);
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        device.links.add(link);
        main.post(() -> shadow.notifyConnection(bt.getAddress()));
    }

    /** A report of more than 20 tokens goes out in segments of 20, as a device does over BLE. */
    private static List<String> segments(String text) {
        JSONObject m = JSON.parseObject(text);
        String[] tokens = m.getString("ALL").split(" ");
        if (tokens.length <= 20) return Arrays.asList(text);
        List<String> out = new ArrayList<>();
        int num = (tokens.length + 19) / 20;
        for (int i = 0; i < num; i++) {
            Map<String, Object> seg = new LinkedHashMap<>();
            seg.put("num", num);
            seg.put("duan", i);
            seg.put("ALL", String.join(" ", Arrays.copyOfRange(tokens, 20 * i, Math.min(tokens.length, 20 * i + 20))));
            out.add(JSON.toJSONString(seg));
        }
        return out;
    }
}
