/*
 * Checks that the control screen's BluetoothQueueService finds the MLDP data characteristic,
 * switches it to indications and carries queued packets both ways. It runs under Robolectric, with
 * MachineStandIn.Gatt as the GATT shadow. Each test installs the machine with
 * MachineStandIn.install before Machines.controlScreen opens the screen, so the shadow is in place
 * when the screen connects. Write and read commands go through queueCommand and reach the machine
 * only when the main looper is idled. Their answers come back both as ACTION_DATA_AVAILABLE
 * broadcasts and as text on the screen.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MachineStandIn;
import uk.co.ixrenor.mmscontroller.models.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineStandIn.Gatt.class)
public class BluetoothQueueServiceTest {

    @Test
    public void connectsFindsMldpSwitchesOnIndicationsAndCarriesPackets() throws Exception {
        MachineStandIn machine = MachineStandIn.install(true);
        DeviceControlActivity activity = Machines.controlScreen().get();

        BluetoothQueueService service = activity.service;
        assertNotNull(service.mDataMLDP);
        assertEquals(Constants.MLDP_DATA_PRIVATE_CHAR, service.mDataMLDP.getUuid().toString());
        // A descriptor value of ENABLE_INDICATION_VALUE shows that the service chose indications
        // and not notifications for the data characteristic.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, service.mDataMLDP
                .getDescriptor(UUID.fromString(Constants.CHARACTERISTIC_NOTIFICATION_CONFIG)).getValue());

        StringBuilder received = new StringBuilder();
        // The receiver is registered before anything is queued, so the read's answer, broadcast
        // while the looper idles, is caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.append(intent.getStringExtra("com.microchip.rn4020die2.EXTRA_DATA"));
            }
        }, new IntentFilter("com.microchip.rn4020die2.ACTION_DATA_AVAILABLE"));
        // The write sets location 09 to 17, and the read queued after it then returns the new
        // value, so the order of these two commands matters.
        service.queueCommand(new WriteCommand("$WM09V17#"));
        service.queueCommand(new WriteCommand("$RM09V#"));
        Machines.idle();

        assertEquals("17", machine.values.getProperty("09"));
        assertEquals("$RM09V17#", received.toString());
        // The screen's wrap_time view also shows location 09, so the same read answer reaches the
        // UI.
        assertEquals("17", ((TextView) activity.findViewById(R.id.wrap_time)).getText().toString());
    }

    @Test
    public void aDeviceWithoutMldpClosesTheScreen() throws Exception {
        // Passing false installs a machine that has no MLDP characteristic, and the control screen
        // then finishes itself.
        MachineStandIn.install(false);
        DeviceControlActivity activity = Machines.controlScreen().get();

        assertTrue(activity.isFinishing());
    }
}
