/*
 * Checks the parsing helpers without a device. JsonHelper turns the API's JSON into MachineData
 * objects: a list under "machines" or a single machine. It returns null on an error answer or on
 * unreadable JSON. Utils turns dates between yyyy-MM-dd strings, Calendars and readable text.
 * Message splits a machine packet into its direction, location and value.
 */
package uk.co.ixrenor.mmscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.ixrenor.mmscontroller.models.MachineData;

/**
 * The public calls that read the API's answers and the machine's packets.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    private final JsonHelper jsonHelper = new JsonHelper();

    @Test
    public void readsAMachineListAndOneMachine() {
        // Each entry lacks a field the other has, so missing fields must not stop a machine from
        // being parsed.
        List<MachineData> machines = jsonHelper.parseMachines("{\"machines\":[{\"machine_id\":\"A1\",\"lease_type\":\"0\"},"
                + "{\"machine_id\":\"B2\",\"total_allowed_runs\":\"800\"}]}");
        assertEquals(2, machines.size());
        assertEquals("A1", machines.get(0).getMachineId());
        assertEquals("800", machines.get(1).getTotalAllowedRuns());

        MachineData machine = jsonHelper.parseMachine("{\"machine_id\":\"A1\",\"runs_to_date\":\"450\","
                + "\"lease_type\":\"1\",\"lease_expiry\":\"2027-03-05\"}");
        assertEquals("450", machine.getRunsToDate());
        assertEquals("1", machine.getLeaseType());
        assertEquals(2027, machine.getLeaseExpiry().get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, machine.getLeaseExpiry().get(Calendar.MONTH));
        assertEquals(5, machine.getLeaseExpiry().get(Calendar.DAY_OF_MONTH));
        assertEquals("5 March 2027", Utils.getHumanDateFromCalendar(machine.getLeaseExpiry()));
    }

    @Test
    public void anErrorOrBadJsonGivesNull() {
        // An answer with an "error" key, text that is not JSON, and a bare array for parseMachines
        // all give null rather than an exception.
        assertNull(jsonHelper.parseMachine("{\"error\":\"Machine not found\"}"));
        assertNull(jsonHelper.parseMachine("not json"));
        assertNull(jsonHelper.parseMachines("[]"));
        // A date written with slashes is not in the yyyy-MM-dd form, so no Calendar is made.
        assertNull(Utils.getCalendarFromString("5/3/2027"));
    }

    @Test
    public void aPacketSplitsIntoDirectionLocationAndValue() {
        // In "$RM05V12#", R is the direction, the two digits after M are the location, and the
        // text between V and # is the value.
        Message read = new Message("$RM05V12#");
        assertEquals("R", read.getDirection());
        assertEquals("05", read.getLocation());
        assertEquals("12", read.getVariable());

        Message cut = new Message("$RM05");
        // A packet with no V part gives the four-letter string "null" as its value, not a null
        // reference.
        assertEquals("null", cut.getVariable());
    }
}
