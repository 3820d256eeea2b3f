/*
 * Drives the control screen against the installed machine and checks several things. The values
 * read at connection show on screen, and picker, button and programme changes are written back to
 * the machine. A machine error opens the error panel and its diagnostics button. The credit check
 * reaches the API, and returning from the programme settings re-reads the presets. Each test
 * installs MachineStandIn first and opens the screen through Machines.controlScreen, which idles
 * the looper so the first reads are done. Effects on the machine are checked in machine.values,
 * keyed by two-digit location.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;
import standin.MachineStandIn;
import uk.co.ixrenor.mmscontroller.models.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineStandIn.Gatt.class)
public class DeviceControlActivityTest {

    /**
     * Reads the text of the TextView with the given id as a plain String.
     */
    private static String text(DeviceControlActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMachinesValuesShowOnScreen() throws Exception {
        MachineStandIn.install(true);
        DeviceControlActivity activity = Machines.controlScreen().get();

        assertEquals(MachineStandIn.NAME, text(activity, R.id.device_name_text));
        // The speed view's needle is compared as a float with a zero tolerance.
        assertEquals(78f, ((SpeedView) activity.findViewById(R.id.speedView)).getSpeed(), 0);
        assertEquals("Set 80°C", text(activity, R.id.fork_temperature_textview));
        assertEquals(15, ((NumberPicker) activity.findViewById(R.id.wrap_picker)).getValue());
        assertEquals("12", text(activity, R.id.wrap_time));
        assertEquals("120", text(activity, R.id.batch_counter));
        assertEquals("Button type 2", text(activity, R.id.button_type_text));
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
        // The machine type and the stored MACHINE_ID preference are both saved while the screen
        // connects.
        assertEquals(18, Utils.getMachineType(activity));
        assertEquals(MachineStandIn.ADDRESS, PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.MACHINE_ID, null));
    }

    @Test
    public void wrapsTemperatureAndProgrammesChangeTheMachine() throws Exception {
        MachineStandIn machine = MachineStandIn.install(true);
        DeviceControlActivity activity = Machines.controlScreen().get();
        NumberPicker wraps = activity.findViewById(R.id.wrap_picker);

        // The listener is called directly because NumberPicker.setValue does not report a change
        // to it. The old value 15 matches what the screen showed after connecting.
        shadowOf(wraps).getOnValueChangeListener().onValueChange(wraps, 15, 22);
        activity.findViewById(R.id.increase_fork_temp_button).performClick();
        Machines.idle();
        assertEquals("22", machine.values.getProperty("01"));
        // The screen showed "Set 80°C" before the increase button was pressed, and one press
        // writes 81 to location 69.
        assertEquals("81", machine.values.getProperty("69"));

        // commit() writes the preference at once, so the programme button reads 40 when it is
        // clicked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("programme3_wraps", "40").commit();
        activity.findViewById(R.id.button_prefix3).performClick();
        Machines.idle();
        assertEquals("2", machine.values.getProperty("24"));
        // Pressing the third programme button writes its stored wraps to location 01 and also
        // moves the on-screen picker to 40.
        assertEquals("40", machine.values.getProperty("01"));
        assertEquals(40, wraps.getValue());
    }

    @Test
    public void aMachineErrorShowsAndItsButtonOpensTheOtherDiagnostics() throws Exception {
        MachineStandIn machine = MachineStandIn.install(true);
        // The error location is set before the screen opens, so the first read at connection
        // already reports error 07.
        machine.values.setProperty("28", "07");
        DeviceControlActivity activity = Machines.controlScreen().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertEquals("Machine error 07", text(activity, R.id.error_message));
        activity.findViewById(R.id.error_information_button).performClick();
        Intent diagnostics = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiagnosticsActivity.class.getName(), diagnostics.getComponent().getClassName());
        assertEquals(Constants.OTHER_DIAGS_PAGE, diagnostics.getIntExtra(Constants.PAGE_NUMBER, -1));
    }

    @Test
    public void theCreditCheckAsksTheApiAndItsRefusalShows() throws Exception {
        // The API server is started before the screen opens so that the credit check made on
        // opening reaches it. Stopping it in finally means a failed assertion does not leave it
        // running.
        ApiStandIn api = new ApiStandIn().start();
        try {
            MachineStandIn.install(true);
            DeviceControlActivity activity = Machines.controlScreen().get();
            // The API answer is handled on another thread, so the looper is idled repeatedly until
            // a snackbar appears.
            Machines.idleUntil(() -> Machines.snackbarText(activity) != null);

            assertEquals("/app-api/view-data.php?machine_id=001EC04A7B21", api.requests.get(0));
            assertEquals(activity.getString(R.string.api_error), Machines.snackbarText(activity));
        } finally {
            api.stop();
        }
    }

    @Test
    public void programmeSettingsReturnReReadsThePresets() throws Exception {
        MachineStandIn.install(true);
        DeviceControlActivity activity = Machines.controlScreen().get();
        activity.findViewById(R.id.change_program_settings_text).performClick();
        // The programme settings screen is started for a result, so it appears among the
        // started-for-result intents.
        Intent programmes = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ProgrammesActivity.class.getName(), programmes.getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("programme1_wraps", "33").commit();
        // The result code -1 is Activity.RESULT_OK. The preference changed before the result
        // arrives must show on button_prefix1, which proves the presets are read again on return.
        shadowOf(activity).receiveResult(programmes, -1, null);
        assertTrue(text(activity, R.id.button_prefix1).contains("33"));
    }
}
