/*
 * Stand-in for the thread-wrapping machine and its RN4020 Bluetooth LE module (a device: not rebuilt).
 * It plays the MLDP peer under Robolectric's Bluetooth shadows: it shows up in a scan under NAME and
 * ADDRESS, accepts the GATT connection, offers the MLDP service with its data characteristic (write and
 * indicate, with the CCCD descriptor), keeps one value per two-digit location (first values from
 * machine.properties beside this file), stores each "$W..#" write and, once indications are on, answers
 * each "$R..#" read with "$R" "M" location "V" value "#" as incoming data, every other answer split in two
 * chunks as BLE delivers it. A test calls install() and runs with @Config(shadows = MachineStandIn.Gatt.class).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class MachineStandIn {

    public static final String NAME = "MMS-18";
    public static final String ADDRESS = "00:1E:C0:4A:7B:21";
    static final UUID SERVICE = UUID.fromString("00035b03-58e6-07dd-021a-08123a000300");
    static final UUID DATA = UUID.fromString("00035b03-58e6-07dd-021a-08123a000301");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Pattern PACKET = Pattern.compile("\\$([RW])M(\\d\\d)V?(.*)#");

    private static MachineStandIn machine;

    /** The value at each location. */
    public final Properties values = new Properties();
    /** Every packet written to the machine, in order. */
    public final List<String> packets = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic data;
    private int answers = 0;

    /** Switches Bluetooth on and puts the machine in reach, with the MLDP service unless withMldp is false. */
    public static MachineStandIn install(boolean withMldp) throws IOException {
        machine = new MachineStandIn();
        try (Reader reader = new FileReader("stubs/test/standin/machine.properties")) {
            machine.values.load(reader);
        }
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(gatt -> machine.accept(gatt, withMldp));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        return machine;
    }

    private void accept(BluetoothGatt gatt, boolean withMldp) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(withMldp ? SERVICE : UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        data.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(data);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** Drops the link, as a machine that is switched off does. */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    private void receive(String packet) {
        packets.add(packet);
        Matcher m = PACKET.matcher(packet);
        if (!m.matches()) {
            return;
        }
        if (m.group(1).equals("W")) {
            values.setProperty(m.group(2), m.group(3));
        } else if (Arrays.equals(data.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
            String answer = "$RM" + m.group(2) + "V" + values.getProperty(m.group(2), "0") + "#";
            int split = answers++ % 2 == 1 ? answer.length() / 2 : answer.length();
            indicate(answer.substring(0, split));
            if (split < answer.length()) {
                indicate(answer.substring(split));
            }
        }
    }

    private void indicate(String chunk) {
        handler.post(() -> {
            data.setValue(chunk);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        });
    }

    /** Hands each characteristic write to the machine before the GATT answers it. */
    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            machine.receive(characteristic.getStringValue(0));
            return super.writeCharacteristic(characteristic);
        }
    }
}
