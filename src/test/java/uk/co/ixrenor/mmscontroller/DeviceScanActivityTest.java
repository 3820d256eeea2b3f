/*
 * Checks the scan screen and the control screen's fallback to it. With Bluetooth permissions
 * granted and the machine installed, the scan lists the machine in a single row, and tapping that
 * row starts the control screen with the machine's name and address as extras. When Bluetooth is
 * off, the scan screen says so and starts nothing. A control screen opened with no address starts
 * the scan screen and finishes itself.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MachineStandIn;
import uk.co.ixrenor.mmscontroller.models.Constants;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {

    @Test
    public void listsTheMachineOnceAndATapOpensItsControlScreen() throws Exception {
        MachineStandIn.install(true);
        // Scan and connect permissions are granted on the application shadow before the activity
        // is built, so the scan runs during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // populateItems makes the ListView build its row views; until then getChildCount would
        // return zero.
        shadowOf(list).populateItems();

        assertEquals(1, list.getChildCount());
        assertEquals(MachineStandIn.NAME, ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(MachineStandIn.ADDRESS, ((TextView) list.getChildAt(0).findViewById(R.id.device_address)).getText().toString());

        // Tapping the first row must start the control screen with the device extras that
        // Machines.controlScreen also uses.
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MachineStandIn.NAME, started.getStringExtra(Constants.EXTRAS_DEVICE_NAME));
        assertEquals(MachineStandIn.ADDRESS, started.getStringExtra(Constants.EXTRAS_DEVICE_ADDRESS));
    }

    @Test
    public void bluetoothSwitchedOffIsToldInsteadOfScanning() {
        // MachineStandIn.install is not called here, and the screen shows the bluetooth_off text
        // and starts no activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();

        assertEquals(activity.getString(R.string.bluetooth_off), ((TextView) activity.findViewById(R.id.intro_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theControlScreenWithoutAnAddressOpensTheScan() {
        // Built with no intent extras, so the control screen has no device address and must send
        // the user back to scanning.
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class).setup().get();

        assertEquals(DeviceScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
