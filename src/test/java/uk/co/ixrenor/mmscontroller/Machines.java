/*
 * Opens the control screen as the scan screen does, with the machine's name and address as extras.
 * It also gives the tests ways to run the main looper and to read a snackbar's text. The other
 * tests call controlScreen after installing MachineStandIn, and they call idle or idleUntil after
 * each action so queued Bluetooth traffic and Volley answers are handled.
 */
package uk.co.ixrenor.mmscontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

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
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // the connection and the first reads finish before the controller is returned.
        ActivityController<DeviceControlActivity> controller = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until an answer from another thread, such as Volley's, has been handled. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. If the condition never holds it returns
        // without failing, and the caller's assertion reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static String snackbarText(Activity activity) {
        // The snackbar text view uses the material library's own id and is absent, giving null,
        // while no snackbar is showing.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
