/*
 * Checks the diagnostics screen opened over a control screen that is already connected. Opening it
 * reads the machine into the pages, pages and settings write back, stored preference values set
 * the switch images, and a disconnect or a back press has the expected effects. Helpers let a test
 * pick a pager page by its page number, read the resource id of an ImageView's drawable, and send
 * touches at positions given as percentages of the screen width. The machine's values are shared
 * with the activity through the default SharedPreferences, keyed by location.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;
import standin.MachineStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineStandIn.Gatt.class)
public class DiagnosticsActivityTest {

    /**
     * The same default preferences that the diagnostics pages write machine values into, so tests
     * can read and seed them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The control screen connects to the machine, then opens diagnostics over it. */
    private DiagnosticsActivity open() {
        // The control screen is paused and stopped but not destroyed, as it would be when another
        // activity covers it.
        Machines.controlScreen().pause().stop();
        DiagnosticsActivity activity = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        // Idling lets the diagnostics screen's first reads from the machine finish before the test
        // looks at its pages.
        Machines.idle();
        return activity;
    }

    private static View page(DiagnosticsActivity activity, int position) {
        // The pager creates the page fragment only after the looper idles. Fragments are then
        // matched by getPageNumber, because their list order need not follow page order.
        activity.mPager.setCurrentItem(position);
        Machines.idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((DiagnosticsFragment) f).getPageNumber() == position).findFirst().get().getView();
    }

    private static int imageOf(View page) {
        // Returns the resource id the drawable was created from, so images can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) page.findViewById(R.id.diagnostic)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(DiagnosticsActivity activity, View view, int action, double xPercent, double yPercent) {
        // Both coordinates are scaled by widthPixels, so the y percentage is also a share of the
        // width. With widthPixels 400, (15, 75) becomes (60, 300).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (xPercent * activity.widthPixels / 100), (float) (yPercent * activity.widthPixels / 100), 0));
        Machines.idle();
    }

    @Test
    public void openingFetchesThePagesFromTheMachineAndTheCreditCheckIsRefused() throws Exception {
        ApiStandIn api = new ApiStandIn().start();
        try {
            MachineStandIn machine = MachineStandIn.install(true);
            // Location 15 is set to 1 before opening; page 0 must then show the heater dot and the
            // heater_j0_r1 image.
            machine.values.setProperty("15", "1");
            DiagnosticsActivity activity = open();

            // Opening the screen writes 1 to location 27, as the raw packet shows.
            assertTrue(machine.packets.contains("$WM27V1#"));
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.heater_dot).getVisibility());
            assertEquals(R.drawable.heater_j0_r1, imageOf(page(activity, 0)));
            assertEquals("001234", ((TextView) page(activity, 2).findViewById(R.id.motor_encoder)).getText().toString());
            View other = page(activity, 5);
            assertEquals("2.14", ((TextView) other.findViewById(R.id.firmware_version)).getText().toString());
            assertEquals("450", ((TextView) other.findViewById(R.id.total_wraps)).getText().toString());
            assertEquals("500", ((TextView) other.findViewById(R.id.total_credits)).getText().toString());
            assertEquals("1", prefs.getString("14", null));

            // The credit check answer arrives from the API server thread, so the looper is idled
            // until the snackbar appears.
            Machines.idleUntil(() -> Machines.snackbarText(activity) != null);
            assertEquals("/app-api/view-data.php?machine_id=001EC04A7B21", api.requests.get(0));
            assertEquals("Server authorisation failure, please try again", Machines.snackbarText(activity));
        } finally {
            api.stop();
        }
    }

    @Test
    public void touchesAndSettingsWriteToTheMachine() throws Exception {
        MachineStandIn machine = MachineStandIn.install(true);
        DiagnosticsActivity activity = open();

        ImageView heater = page(activity, 0).findViewById(R.id.diagnostic);
        // A release at 15%, 75% of the width on the heater image writes 0 to location 33 and swaps
        // the image to heater_j0_r0.
        touch(activity, heater, MotionEvent.ACTION_UP, 15, 75);
        assertEquals("0", machine.values.getProperty("33"));
        assertEquals(R.drawable.heater_j0_r0, shadowOf(heater.getDrawable()).getCreatedFromResId());

        ImageView motor = page(activity, 2).findViewById(R.id.diagnostic);
        // The motor runs only while pressed: a press writes 1 to location 48 and starts the
        // background animation, and the release writes 0.
        touch(activity, motor, MotionEvent.ACTION_DOWN, 55, 50);
        assertEquals("1", machine.values.getProperty("48"));
        assertTrue(((AnimationDrawable) motor.getBackground()).isRunning());
        touch(activity, motor, MotionEvent.ACTION_UP, 55, 50);
        assertEquals("0", machine.values.getProperty("48"));
        // Pressed and released where the motor and tension device areas overlap.
        touch(activity, motor, MotionEvent.ACTION_DOWN, 60, 39.5);
        touch(activity, motor, MotionEvent.ACTION_UP, 60, 39.5);
        assertEquals("0", machine.values.getProperty("48"));

        NumberPicker sealTime = page(activity, 5).findViewById(R.id.seal_time);
        // setValue does not call the listener, so it is also called by hand. Picker value 5 is
        // written as 06, one higher and in two digits.
        sealTime.setValue(5);
        shadowOf(sealTime).getOnValueChangeListener().onValueChange(sealTime, 3, 5);
        // The seal time write is sent after a delay, so the looper clock is moved on 100 ms
        // instead of only idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("06", machine.values.getProperty("08"));

        machine.values.setProperty("08", "10");
        // A read of 08 that returns 10 sets the picker to 9, the reverse of the plus-one used when
        // writing.
        activity.sendMessage(Message.READ, "08", null);
        Machines.idle();
        assertEquals(9, sealTime.getValue());
    }

    @Test
    public void theHatchAndStartSwitchPagesShowTheirStoredStates() {
        // No machine is installed here; the hatch and start switch pages take their images only
        // from these stored preference values.
        prefs.edit().putString("04", "18").putString("10", "0").putString("14", "1").commit();
        DiagnosticsActivity activity = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();

        assertEquals(R.drawable.switch_0, imageOf(page(activity, 4)));
        assertEquals(R.drawable.hatch_1, imageOf(page(activity, 3)));
    }

    @Test
    public void backClearsTheSavedValuesAndADisconnectReturnsToScanning() throws Exception {
        MachineStandIn machine = MachineStandIn.install(true);
        DiagnosticsActivity activity = open();
        // Opening stores 1 under preference key 32, which the back press must remove again.
        assertEquals("1", prefs.getString("32", null));

        machine.disconnect();
        Machines.idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), scan.getComponent().getClassName());
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, scan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Back removes the saved machine values, shown here for keys 32 and 60.
        activity.onBackPressed();
        assertNull(prefs.getString("32", null));
        assertNull(prefs.getString("60", null));
    }
}
