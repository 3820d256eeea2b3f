/*
 * Models one command exchanged with the machine as three strings: a direction (R or W), a location
 * code naming a machine variable, and a value. On the wire a command looks like "$WM60V150#",
 * which writes 150 to location 60. The string constructor splits that frame at the START, MEMORY,
 * VALUE and END markers. The constant tables give the location codes and the common values that
 * callers pass to the three-part constructor.
 */
package uk.co.ixrenor.mmscontroller;

import android.util.Log;

public class Message {

    // Messaging syntax

    private static String TAG = Message.class.getSimpleName();

    // Two digit variable ID
    String location;
    // Message Direction
    String direction;
    // Message variable data
    String variable;

    // Write Message
    public static String WRITE = "W";
    // Read message
    public static String READ = "R";

    // Start and end of message
    public static final String START = "$";
    /**
     * MEMORY comes just before the location and VALUE just before the value, so the frame order is
     * START, direction, MEMORY, location, VALUE, value, END.
     */
    public static final String END = "#";
    public static final String MEMORY = "M";
    public static final String VALUE = "V";

    // Simple Values
    public static final String ZERO = "0";
    public static final String ONE = "1";
    /**
     * Many simple values alias "0" or "1"; their meaning depends on the location they are sent
     * with.
     */
    public static final String ON = "1";
    public static final String OFF = "0";
    public static final String IN = "0";
    public static final String OUT = "1";
    public static final String BACK = "0";
    public static final String FORWARD = "1";
    public static final String HALT = "0";
    public static final String OPEN = "0";
    public static final String CLOSED = "1";
    public static final String UNLOCK = "0";
    public static final String LOCK = "1";
    public static final String HOOK_DOWN = "0";
    public static final String HOOK_UP = "1";
    public static final String RUN = "1";
    public static final String LEFT_HOOK = "36";
    public static final String RIGHT_HOOK = "37";
    public static final String PICKER_HOLDER = "35";
    public static final String PICKER_DOWN = "0";
    public static final String PICKER_UP = "1";
    public static final String THREADER = "34";

    public static final String NO_ERROR = "00";
    public static final String DELAY_1 = "1";
    public static final String DELAY_2 = "2";

    /**
     * Values for the LEASE_TYPE location; LeaseManager writes the literals "0" and "1" directly
     * rather than using these names.
     */
    public static final String LEASE_TYPE_CREDITS = "0";
    public static final String LEASE_TYPE_TIMED = "1";
    public static final String LEASE_TYPE_UNLOCKED = "5";

    public static final String CONNECT = "00";
    // Two digit variable ID
    public static final String WRAP_COUNT = "01";
    public static final String TOTAL_COUNTER = "07";
    public static final String BATCH_COUNTER = "06";
    public static final String MK18S = "17";
    public static final String MK18 = "18";
    public static final String MK22_MULTI = "22";
    public static final String BRACKET_CARRIAGE = "31";
    public static final String SEAL_TIME = "08";
    public static final String DELAY_0 = "0";

    public static final String FIRMWARE_VERSION = "05";
    public static final String MACHINE_TYPE = "04";
    // Temperature in Degrees
    public static final String TEMPERATURE = "02";
    public static final String MACHINE_HOURS = "54";
    public static final String MACHINE_MINUTES = "55";
    public static final String MACHINE_YEAR = "50";
    public static final String MACHINE_MONTH = "51";
    public static final String MACHINE_DATE = "52";
    public static final String AUTORUN = "46";
    /**
     * LeaseManager writes these three locations with a two-digit year (year minus 2000), a month
     * from 1 to 12 and a day of the month.
     */
    public static final String LEASE_END_YEAR = "57";
    public static final String LEASE_END_MONTH = "58";
    public static final String LEASE_END_DATE = "59";
    public static final String HEATER = "45";
    public static final String LOCK_WRAPS = "47";
    public static final String WRAP_TIME = "09";
    public static final String LEASE_TYPE = "62";
    public static final String UNLOCK_MACHINE_FOR_WRITE = "64";
    public static final String SET_TEMPERATURE = "69";
    public static final String MAC_ADDRESS = "65";
    public static final String THREAD_SENSOR = "68";
    public static final String SYSTEM_CHECK = "27";

    /**
     * Written with the allowed-run total; LeaseManager writes "0" here when the lease type
     * switches to "0".
     */
    public static final String CREDIT_COUNTER = "60";

    // Variable Values
    public static final String MOTOR_LEFT = "48";
    public static final String MOTOR_RIGHT = "49";
    public static final String HEATING_FORK_OPEN = "32";
    public static final String HEATING_FORK_IN = "33";
    public static final String START_SWITCH = "10";
    public static final String HOOK_DOWN_SWITCH = "13";
    public static final String HOOK_UP_SWITCH = "12";
    public static final String COVER_SWITCH = "14";
    public static final String SEAL_SWITCH = "15";
    public static final String PUSHER_BUTTON_SUPPORT = "30";
    public static final String ENCODER = "25";
    public static final String BUTTON_TYPE = "24";
    public static final String SOLO_S = "25";
    public static final String ERROR_CODE = "28";
    public static final String PHOTOCELL = "21";
    public static final String SOLO_T = "26";
    public static final String AIR_PRESSURE_CHECK = "67";
    public static final String START_DELAY = "26";

    // Create a message from its parts
    public Message(String direction, String location, String variable) {
        // The parts are stored as given, without validation.
        this.direction = direction;
        this.location = location;
        this.variable = variable;
    }

    // Create a message object from a R/W command string received from the device
    public Message(String message) {

        // Get the direction. Valid characters R or W
        try {
            // Example: "$RM07V1234#" gives direction "R", location "07" and variable "1234". Each
            // marker is found by its first occurrence, so a frame must not contain an earlier M, V
            // or #.
            this.direction = message.substring(message.indexOf(START) + 1, message.indexOf(MEMORY));
            Log.i(TAG, "direction == " + direction);
        } catch ( IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Get the location. Valid strings, two digit string
        try {
            this.location = message.substring(message.indexOf(MEMORY) + 1, message.indexOf(VALUE));
            Log.i(TAG, "location == " + location);
        } catch ( IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Get the variable data
        try {
            this.variable = message.substring(message.indexOf(VALUE) + 1, message.indexOf(END));
            Log.i(TAG, "variable == " + variable);
        } catch ( IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public String getDirection() {
        return this.direction;
    }

    public String getLocation() {
        // String.valueOf turns an unset field into the text "null", whereas getDirection returns a
        // real null.
        return String.valueOf(this.location);
    }

    public String getVariable() {
        return String.valueOf(this.variable);
    }

    public String toString() {
        return "Contents R/W: " + direction + " M: " + location + " V: " + variable;
    }
}
