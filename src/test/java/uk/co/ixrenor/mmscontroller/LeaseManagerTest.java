/*
 * Feeds API answers straight into a LeaseManager built on a control screen connected to the
 * machine, and checks the dialogs it shows and the machine values written when OK is pressed. Each
 * test first sets the stored lease type, expiry or counts with the setters, as if read from the
 * machine. It then passes a JSONObject to processMachineLeasePeriodData or
 * processMachineCreditData and presses the latest AlertDialog's button. The answer helper builds
 * the API's JSON with a fixed runs_to_date of 450.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MachineStandIn;

/**
 * LeaseManager handed the API's answers directly, on a control screen connected to the machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineStandIn.Gatt.class)
public class LeaseManagerTest {

    private MachineStandIn machine;
    private LeaseManager leaseManager;

    /**
     * Runs before each test, so each test gets a newly installed machine and a new LeaseManager.
     * The current date is the real present, so expiry dates are compared with today.
     */
    @Before
    public void connect() throws Exception {
        machine = MachineStandIn.install(true);
        leaseManager = new LeaseManager(Machines.controlScreen().get());
        leaseManager.setMachineId(MachineStandIn.ADDRESS);
        leaseManager.setCurrentDate(Calendar.getInstance());
    }

    /**
     * The lease tests pass -1 for allowedRuns, where only the lease type and expiry matter.
     */
    private static String answer(String leaseType, String expiry, int allowedRuns) {
        return "{\"machine_id\":\"001EC04A7B21\",\"lease_type\":\"" + leaseType + "\",\"lease_expiry\":\"" + expiry
                + "\",\"runs_to_date\":\"450\",\"total_allowed_runs\":\"" + allowedRuns + "\"}";
    }

    /**
     * The message is read before the click because clicking the button dismisses the dialog.
     * Idling afterwards lets the resulting writes reach the machine.
     */
    private String pressDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        Machines.idle();
        return message;
    }

    @Test
    public void aNewLeaseEndIsOfferedAndWrittenToTheMachine() throws Exception {
        leaseManager.setLeaseType("1");
        leaseManager.setLeaseExpiryDate(Utils.getCalendarFromString("2027-03-05"));
        // The stored end of 2027-03-05 differs from the answer's 2028-06-30. Accepting writes
        // 2028-06-30 as 28 to location 57, 6 to 58 and 30 to 59.
        leaseManager.processMachineLeasePeriodData(new JSONObject(answer("1", "2028-06-30", -1)));

        String message = pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message, message.contains("expires on 5 March 2027") && message.contains("expires on 30 June 2028"));
        assertEquals("28", machine.values.getProperty("57"));
        assertEquals("6", machine.values.getProperty("58"));
        assertEquals("30", machine.values.getProperty("59"));
    }

    @Test
    public void aNewCreditLimitIsOfferedAndWrittenToTheMachine() throws Exception {
        leaseManager.setLeaseType("0");
        leaseManager.setCreditCount(500);
        leaseManager.setTotalCount(450);
        // Stored 500 allowed runs differ from the answer's 800, so accepting writes 800 to
        // location 60.
        leaseManager.processMachineCreditData(new JSONObject(answer("0", "2027-03-05", 800)));

        String message = pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message, message.startsWith("450 runs to date, 500 runs allowed") && message.contains("credit limit is 800"));
        assertEquals("800", machine.values.getProperty("60"));
    }

    @Test
    public void aLeaseTypeThatDiffersFromTheRecordsIsWrittenAfterOk() throws Exception {
        leaseManager.setLeaseType("1");
        leaseManager.setCreditCount(500);
        leaseManager.setTotalCount(450);
        // The stored lease type 1 differs from the answer's 0. This dialog comes before any credit
        // offer, and OK writes 0 to both location 62 and location 60.
        leaseManager.processMachineCreditData(new JSONObject(answer("0", "2027-03-05", 800)));

        assertEquals("The machine's lease type does not match our records. Press OK to update the machine.",
                pressDialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals("0", machine.values.getProperty("62"));
        assertEquals("0", machine.values.getProperty("60"));
    }

    @Test
    public void anAnswerWithAnErrorShowsMachineNotRecognised() throws Exception {
        // The error dialog's message ends with the machine id set in connect().
        leaseManager.processMachineCreditData(new JSONObject("{\"error\":\"Machine not found\"}"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Machine Not Recognised", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("001EC04A7B21"));
    }

    @Test
    public void aLeaseEndingTodayIsToldAsExpired() throws Exception {
        // An expiry equal to today counts as expired. %tF formats it as yyyy-MM-dd, the same form
        // the other answers use.
        Calendar today = Calendar.getInstance();
        leaseManager.setLeaseType("1");
        leaseManager.setLeaseExpiryDate(today);
        leaseManager.processMachineLeasePeriodData(new JSONObject(answer("1",
                String.format("%tF", today), -1)));

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has expired"));
    }
}
