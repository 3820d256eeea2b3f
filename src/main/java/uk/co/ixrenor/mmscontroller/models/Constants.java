package uk.co.ixrenor.mmscontroller.models;

/**
 * The type Constants.
 */
public class Constants {
    /**
     * The constant URL_EXTRA.
     */
    public static final String URL_EXTRA = "url_extra";
    /**
     * The constant ERROR.
     */
    public static final String ERROR = "error";
    /**
     * The constant SERVER_DATE.
     */
    public static final String SERVER_DATE = "server_date";
    /**
     * The constant INITIAL_CHECKS.
     */
    public static final String INITIAL_CHECKS = "initial_checks";
    /**
     * The constant UPDATE_MACHINE_DATA.
     */
    public static final String UPDATE_MACHINE_DATA = "update_machine_data";
    /**
     * The constant API_URL.
     */
    public static final String API_URL = "https://controller-api.example/app-api/";
    /**
     * The constant WEBSITE_URL, the company website that holds the API.
     */
    public static final String WEBSITE_URL = "https://controller-api.example/";
    /**
     * The constant EXTRAS_DEVICE_NAME.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    /**
     * The constant EXTRAS_DEVICE_ADDRESS.
     */
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    /**
     * The constant SOLO_S.
     */
    public static final int SOLO_S = 25;
    /**
     * The constant SOLO_T.
     */
    public static final int SOLO_T = 26;
    /**
     * The constant MK22.
     */
    public static final int MK22 = 22;
    /**
     * The constant MK18.
     */
    public static final int MK18 = 18;
    /**
     * The constant MK18S.
     */
    public static final int MK18S = 17;
    /**
     * The constant MLDP_PRIVATE_SERVICE.
     */
    public static final String MLDP_PRIVATE_SERVICE =
            "00035b03-58e6-07dd-021a-08123a000300";
    /**
     * The constant MLDP_DATA_PRIVATE_CHAR.
     */
    public static final String MLDP_DATA_PRIVATE_CHAR =
            "00035b03-58e6-07dd-021a-08123a000301";
    /**
     * The constant MLDP_CONTROL_PRIVATE_CHAR.
     */
    public static final String MLDP_CONTROL_PRIVATE_CHAR =
            "00035b03-58e6-07dd-021a-08123a0003ff";
    /**
     * The constant CHARACTERISTIC_NOTIFICATION_CONFIG.
     */
    public static final String CHARACTERISTIC_NOTIFICATION_CONFIG =
            "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * The constant MACHINE_ID.
     */
    public static String MACHINE_ID = "machine_id";
    /**
     * The constant RUNS_TO_DATE.
     */
    public static String RUNS_TO_DATE = "runs_to_date";
    /**
     * The constant TOTAL_ALLOWED_RUNS.
     */
    public static String TOTAL_ALLOWED_RUNS = "total_allowed_runs";
    /**
     * The constant LEASE_TYPE.
     */
    public static String LEASE_TYPE = "lease_type";
    /**
     * The constant LEASE_EXPIRY.
     */
    public static String LEASE_EXPIRY = "lease_expiry";
    // Constants for Page numbers
    /**
     * The constant HEATER_PAGE.
     */
    public static final int HEATER_PAGE = 0;
    /**
     * The constant HOOKS_PAGE.
     */
    public static final int HOOKS_PAGE = 1;
    /**
     * The constant MOTOR_PAGE.
     */
    public static final int MOTOR_PAGE = 2;
    /**
     * The constant HATCH_PAGE.
     */
    public static final int HATCH_PAGE = 3;
    /**
     * The constant START_SWITCH_PAGE.
     */
    public static final int START_SWITCH_PAGE = 4;
    /**
     * The constant OTHER_DIAGS_PAGE.
     */
    public static final int OTHER_DIAGS_PAGE = 5;
    /**
     * The constant PAGE_NUMBER.
     */
    public static final String PAGE_NUMBER = "pageNumber";
    /**
     * The constant MACHINE_LEASE.
     */
    public static final String MACHINE_LEASE = "machine_lease";
    /**
     * The constant MACHINE_CREDITS.
     */
    public static final String MACHINE_CREDITS = "machine_credits";
}
