/*
 * Stand-in for an occupancy sensor (a device, which is not rebuilt here). It answers the app's
 * frames from its own state through the replacement Bluetooth library: reads (0x90..0x93, 0x80)
 * from its values, writes (0x01..0x09, 0x92, 0x93) stored and acknowledged, 0x81 back to its
 * defaults, 0x82 acknowledged. A run puts it in range with putInRange and can make it report
 * motion, change a value itself, ask its questions, lose a frame, drop the link, or choose a
 * notification action.
 */
package standin;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInSensor implements BluetoothIBridgeAdapter.Remote {
    /** Where each function's value starts in values: test, enable, delay, lux, preferred, cut-off, PIR, ULT, mode. */
    private static final int[] FIRST = {0, 1, 2, 4, 6, 7, 8, 9, 10};

    public final BluetoothIBridgeDevice device;
    public final String productType;
    public final String mac;
    public String password;
    public String name;
    /** test, enable, delay high, delay low, lux high, lux low, preferred, cut-off, PIR, ULT, mode */
    public final byte[] values;
    private final byte[] defaults;
    /** Every frame received, and the app's one-byte answers to the sensor's questions. */
    public final List<byte[]> received = new ArrayList<>();
    public final List<Byte> answers = new ArrayList<>();
    public boolean loseNextFrame;
    public boolean silent;

    public StandInSensor(String productType, String name, String address, String mac, String password, byte... values) {
        this.device = new BluetoothIBridgeDevice(name, address, BluetoothIBridgeDevice.DEVICE_TYPE_BLE);
        this.productType = productType;
        this.mac = mac;
        this.password = password;
        this.name = name;
        this.values = Arrays.copyOf(values, 11);
        this.defaults = this.values.clone();
    }

    public StandInSensor putInRange() {
        BluetoothIBridgeAdapter.putInRange(device, this);
        return this;
    }

    /** Leaves range, so a connected link drops. */
    public void drop() {
        BluetoothIBridgeAdapter.removeFromRange(device);
    }

    public int value(int function) {
        int i = FIRST[function - 1];
        return function == 3 || function == 4 ? ((values[i] & 0xff) << 8) | (values[i + 1] & 0xff) : values[i] & 0xff;
    }

    @Override
    public synchronized void onReceive(BluetoothIBridgeAdapter adapter, BluetoothIBridgeDevice device, byte[] data, int length) {
        received.add(data);
        if (loseNextFrame) {
            loseNextFrame = false;
            return;
        }
        if (length == 1) {
            answers.add(data[0]);
            return;
        }
        if (silent || length < 5 || (data[0] & 0xff) != 0xF7 || data[3] != length - 5 || data[length - 1] != checksum(data, length - 1)) {
            return;
        }
        int control = data[1] & 0xff;
        int function = data[2] & 0xff;
        byte[] payload = Arrays.copyOfRange(data, 4, length - 1);
        if (control == 0x80) {
            if (function == 0x92) {
                password = new String(payload);
            } else if (function == 0x93) {
                name = new String(payload);
            } else if (function >= 0x01 && function <= 0x09) {
                System.arraycopy(payload, 0, values, FIRST[function - 1], payload.length);
            } else {
                return;
            }
            // The write's control byte with the acknowledge bit 0x20: the app reads the bit, and
            // the 0x80 keeps an acknowledged password or name from being taken for a reply.
            send(0xA0, function);
            return;
        }
        switch (function) {
            case 0x90:
                send(0x00, function, productType.getBytes());
                break;
            case 0x91:
                send(0x00, function, mac.getBytes());
                break;
            case 0x92:
                // Without a password it answers the super-password form: length equals the first data byte.
                send(0x00, function, password == null ? new byte[]{1} : password.getBytes());
                break;
            case 0x93:
                send(0x00, function, name == null ? new byte[0] : name.getBytes());
                break;
            case 0x81:
                System.arraycopy(defaults, 0, values, 0, values.length);
                send(0x00, function, allParameters());
                break;
            case 0x80:
                send(0x00, function, allParameters());
                break;
            case 0x82:
                send(0x20, function);
                break;
        }
    }

    /** All-parameter data, in the order SignalParameter.reloadSignalParameter reads it. */
    private byte[] allParameters() {
        int[] extra;
        switch (productType) {
            case "HBOD0608":
                extra = new int[]{6, 7, 8};
                break;
            case "CDP808C24DIM":
            case "CDPL820R24":
                extra = new int[]{8, 9, 10};
                break;
            case "OCP2828BLE":
                extra = new int[]{6, 7};
                break;
            default:
                extra = new int[0];
        }
        byte[] data = Arrays.copyOf(values, 6 + extra.length);
        for (int i = 0; i < extra.length; i++) {
            data[6 + i] = values[extra[i]];
        }
        return data;
    }

    public void reportMotion(boolean moving) {
        send(0x00, 0x20, (byte) (moving ? 1 : 0));
    }

    /** A value changed on the sensor itself (control bit 0x40). */
    public void change(int function, byte... value) {
        System.arraycopy(value, 0, values, FIRST[function - 1], value.length);
        send(0x40, function, value);
    }

    /** 0x21 (ready?) or 0x22 (which page?); the answer lands in answers. */
    public void ask(int function) {
        send(0x00, function);
    }

    public void chooseNotificationAction(String packageName, byte actionID) {
        BluetoothIBridgeAdapter.sharedInstance(null).performNotificationAction(packageName, actionID);
    }

    private void send(int control, int function, byte... payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = 0x7F;
        frame[1] = (byte) control;
        frame[2] = (byte) function;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        BluetoothIBridgeAdapter adapter = BluetoothIBridgeAdapter.sharedInstance(null);
        if (adapter != null) {
            adapter.receive(device, frame, frame.length);
        }
    }

    private static byte checksum(byte[] data, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i];
        }
        return sum;
    }
}
