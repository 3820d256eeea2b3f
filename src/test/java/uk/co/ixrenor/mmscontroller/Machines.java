package uk.co.ixrenor.mmscontroller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.MachineStandIn;
import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Test helper: the control screen as DeviceScanActivity starts it for the machine stand-in.
 */
final class Machines {

    static ActivityController<DeviceControlActivity> controlScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class)
                .putExtra(Constants.EXTRAS_DEVICE_NAME, MachineStandIn.NAME)
                .putExtra(Constants.EXTRAS_DEVICE_ADDRESS, MachineStandIn.ADDRESS);
        ActivityController<DeviceControlActivity> controller = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
