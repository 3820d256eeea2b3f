/*
 * Runs a six-page diagnostics screen for a machine reached through a Bluetooth queue service: it
 * sends read and write packets and routes each reply to the page that shows it. onCreate builds
 * the pager, and onResume registers the broadcast receiver. Once the service attaches, the reads
 * go out. Incoming chunks are buffered by processIncomingPacket until a whole packet arrives, then
 * parsed into a Message. Its value is saved in default shared preferences under its location and
 * handed to the page's fragment, whose reference instantiateItem captured. onPause and onDestroy
 * end the system check, and back or home clears the stored values.
 */
package uk.co.ixrenor.mmscontroller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.Calendar;
import java.util.TimeZone;

import uk.co.ixrenor.mmscontroller.models.Constants;

public class DiagnosticsActivity extends BaseServiceActivity {

    /**
     * Also used as the offscreen page limit, so no page is ever more than the limit away from the
     * current one and swiped-away fragments are kept rather than destroyed.
     */
    private static final int NUM_PAGES = 6;
    public ViewPager mPager;
    public int abHeight;

    /**
     * Accumulates received chunks until a '#' arrives; it is reset to empty after every packet
     * that gets parsed.
     */
    private String incomingMessage;

    private PagerAdapter mPagerAdapter;

    /**
     * Set by DiagnosticsPagerAdapter.instantiateItem; each stays null until its page is
     * instantiated, and processIncomingPacket skips forwarding to a null fragment.
     */
    private DiagnosticsFragment heaterFragment;
    private DiagnosticsFragment hooksFragment;
    private DiagnosticsFragment motorFragment;
    private DiagnosticsFragment hatchFragment;
    private DiagnosticsFragment startSwitchFragment;
    private DiagnosticsFragment otherDiagsFragment;

    public float widthPixels;
    public float density;
    public SharedPreferences.Editor editor;
    public LeaseManager leaseManager;
    public Calendar currentDate;
    public AlertDialog.Builder builder;
    /**
     * Page requested by the launching intent, or -1 when the extra is absent.
     */
    private int pageNumber;
    public String machineId;
    public Vibrator vib;
    public int machineType;
    /**
     * Same default preferences store that editor writes to, so values saved here can be read back
     * through this object.
     */
    SharedPreferences savedMachineState;
    public JsonHelper jsonHelper;
    VolleyHelper volleyHelper;
    public float height;

    private final static String TAG = DiagnosticsActivity.class.getSimpleName();
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the window layout
        setContentView(R.layout.activity_diagnostics);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Diagnostics");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching diagnostics info...");

        leaseManager = new LeaseManager(this);
        // The machine id comes from the static field on DeviceControlActivity, not from the saved
        // preference read below.
        leaseManager.setMachineId(DeviceControlActivity.apiDeviceId);
        vib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        savedMachineState = PreferenceManager.getDefaultSharedPreferences(this);

        currentDate = Calendar.getInstance();
        // The zone is switched to UTC before the time fields are zeroed, so the result is midnight
        // of the current UTC date; for example 23:30:15.500 UTC becomes 00:00:00.000 of that same
        // day.
        currentDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        leaseManager.setCurrentDate(currentDate);

        builder = new AlertDialog.Builder(this);
        jsonHelper = new JsonHelper();
        volleyHelper = new VolleyHelper(this);

        // Null when no machine id has been saved yet.
        machineId = savedMachineState.getString(Constants.MACHINE_ID, null);
        Log.i(TAG, "machineId: " + machineId);
        machineType = Utils.getMachineType(this);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        mPagerAdapter = new DiagnosticsPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // With six pages and a limit of six, every page is within range of any current page.
        mPager.setOffscreenPageLimit(NUM_PAGES);

        CirclePageIndicator titleIndicator = findViewById(R.id.indicator);
        titleIndicator.setViewPager(mPager);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageNumber = extras.getInt(Constants.PAGE_NUMBER, -1);
            // setCurrentItem is called only after the adapter is attached, and -1 means no page
            // was requested, so the pager stays on page 0.
            if (pageNumber != -1){
                mPager.setCurrentItem(pageNumber);
            }
        }

        // Must start non-null because processIncomingPacket concatenates onto it.
        incomingMessage = new String();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        // Width is in physical pixels; density is the display's scale factor.
        widthPixels = dm.widthPixels;

        // One editor is shared by saveMachineState and onBackPressed; each commit writes
        // synchronously.
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is live only between onResume and onPause, so packets broadcast while
        // paused are not seen here.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
        // Sends SYSTEM_CHECK "0" only once the heater page has been instantiated; before that,
        // nothing is written.
        if (heaterFragment != null){
            sendMessage(Message.WRITE, Message.SYSTEM_CHECK, "0");
        }
    }

    @Override
    protected void onDestroy() {
        // Same guard as onPause, run before the base class tears down.
        if (heaterFragment != null){
            sendMessage(Message.WRITE, Message.SYSTEM_CHECK, "0");
        }

        super.onDestroy();
    }

    /**
     * Shows the "Fetching diagnostics info..." dialog, starts the system check (27) and reads each
     * location that processIncomingPacket routes to a page, 47 last: its reply ends the wait. The
     * credit and lease end locations are read by the lease type reply's own chain.
     */
    @Override
    protected void onServiceAttached(final BluetoothQueueService svc) {
        progressDialog.show();
        sendMessage(Message.WRITE, Message.SYSTEM_CHECK, "1");
        String[] locations = {Message.HEATING_FORK_OPEN, Message.HEATING_FORK_IN, Message.SEAL_SWITCH,
                Message.PICKER_HOLDER, Message.LEFT_HOOK, Message.RIGHT_HOOK, Message.HOOK_UP_SWITCH,
                Message.HOOK_DOWN_SWITCH, "21", Message.ENCODER, Message.COVER_SWITCH, Message.START_SWITCH,
                Message.SEAL_TIME, Message.AUTORUN, "62", Message.AIR_PRESSURE_CHECK, Message.THREAD_SENSOR,
                Message.SET_TEMPERATURE, Message.START_DELAY, Message.FIRMWARE_VERSION, Message.ERROR_CODE,
                Message.LOCK_WRAPS};
        for (String location : locations) {
            // Each read carries a null variable, so sendMessage also removes that location's saved
            // value until the reply is stored again.
            sendMessage(Message.READ, location, null);
        }
    }

    /**
     * A simple pager adapter that represents 6 DiagnosticsFragment objects, in
     * sequence.
     */
    private class DiagnosticsPagerAdapter extends FragmentPagerAdapter {
        public DiagnosticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public DiagnosticsFragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position; restored fragments bypass it, which is why references are captured in
            // instantiateItem instead.
            return DiagnosticsFragment.create(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // gets the a reference to each Fragment in the ViewPager so that we can make changes to it later
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            // A position matching none of the page constants leaves every field unchanged.
            switch (position) {
                case Constants.HEATER_PAGE:
                    heaterFragment = (DiagnosticsFragment) createdFragment;
                    break;
                case Constants.HOOKS_PAGE:
                    hooksFragment = (DiagnosticsFragment) createdFragment;
                    break;
                case Constants.MOTOR_PAGE:
                    motorFragment = (DiagnosticsFragment) createdFragment;
                    break;
                case Constants.HATCH_PAGE:
                    hatchFragment = (DiagnosticsFragment) createdFragment;
                    break;
                case Constants.START_SWITCH_PAGE:
                    startSwitchFragment = (DiagnosticsFragment) createdFragment;
                    break;
                case Constants.OTHER_DIAGS_PAGE:
                    otherDiagsFragment = (DiagnosticsFragment) createdFragment;
                    break;
            }

            // return instance of created fragment
            return createdFragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Builds "$" + direction + "M" + location, then "V" + variable when present, then "#"; for
     * example direction X, location 21 and variable 1 give "$XM21V1#".
     */
    public void sendMessage(String direction, String location, String variable)  {

        // With no service the call only logs; nothing is queued or saved.
        if (service == null){
            Log.i(TAG, "No bluetooth service available");
            return;
        }

        // Without mDataMLDP the user gets a snackbar and nothing is queued or saved.
        if (service.mDataMLDP != null){
            // Build the command packet
            String message = "$" + direction +  "M" + location;

            // Append the variable if there is one
            if (variable != null){
                message = message.concat("V" + variable);
            }
            message = message.concat("#");

            WriteCommand command = new WriteCommand(message);

            // If serviceBound is false the command is dropped, but the message is still saved
            // below.
            if (service != null && serviceBound){
                service.queueCommand(command);

            }else{
                Log.i(TAG, "DeviceControlActivity.mBluetoothLeService == null");
            }

            // Outgoing messages are stored too, so a write records its value immediately and a
            // read clears the key.
            saveMachineState(new Message(direction, location, variable));
        }else{
            Log.i(TAG, "mDataMLDP == null");
            displaySnackbar("Couldn't send request to machine - please check Bluetooth connection");
        }


    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.
    //                         This can be a result of read or notification operations.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connected and services-discovered events are received but do nothing.
            if (BluetoothQueueService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (BluetoothQueueService.ACTION_GATT_DISCONNECTED.equals(action)) {

                Intent scanIntent = new Intent(getApplicationContext(), DeviceScanActivity.class);
                // CLEAR_TOP means that if DeviceScanActivity is already on the task stack, the
                // activities above it, including this one, are removed.
                scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(scanIntent);


            } else if (BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {

            } else if (BluetoothQueueService.ACTION_DATA_AVAILABLE.equals(action)) {
                final String rawMessage = intent.getStringExtra(BluetoothQueueService.EXTRA_DATA);
                // Adds the data sent via UART to our incomingMessage string
                // This is to combat the situation where only a small chunk of the packet is sent
                // incomingMessage will store all of the packets appended together
                processIncomingPacket(rawMessage);

            } else if (BluetoothQueueService.ACTION_DATA_WRITTEN.equals(action)) {
                Log.i(TAG, "Success! BluetoothLeService.ACTION_DATA_WRITTEN.equals(action)");
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothQueueService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothQueueService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothQueueService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction("com.microchip.rn4020die2.ACTION_DATA_READ");
        intentFilter.addAction(BluetoothQueueService.ACTION_DATA_WRITTEN);
        return intentFilter;
    }

    private void processIncomingPacket(String rawMessage) {
        // Chunks are appended first, so a packet split across broadcasts is handled as one buffer.
        incomingMessage = incomingMessage.concat(rawMessage);
        Log.i(TAG, "incoming: " + incomingMessage);

        // Make sure that the raw message contains the $ symbol, which signifies the start of the packet
        if (!incomingMessage.contains("$")){
            incomingMessage = "";
        }

        // Check that the incomingMessage contains the # symbol - This signals the end of a packet
        if (incomingMessage.contains("#")) {
            // The whole buffer is parsed, not just the text up to the first '#'.
            Message receivedPacket = new Message(incomingMessage);
            Log.i(TAG, "Message: " + receivedPacket.toString());

            // A packet missing its direction, location or variable is discarded without being
            // saved or forwarded.
            if (receivedPacket.direction != null && receivedPacket.location != null && receivedPacket.variable != null) {

                // Heater switch
               if (receivedPacket.location.equals(Message.HEATING_FORK_OPEN) || receivedPacket.location.equals(Message.HEATING_FORK_IN)){
                   saveMachineState(receivedPacket);
                   if (heaterFragment != null){
                        heaterFragment.processIncomingDiagnostics(Constants.HEATER_PAGE, receivedPacket);
                    }
                }

               if (receivedPacket.location.equals(Message.SEAL_SWITCH)){
                   Log.i(TAG, "Seal Switch");
                   saveMachineState(receivedPacket);

                   if (heaterFragment != null) {
                       heaterFragment.processIncomingDiagnostics(Constants.HEATER_PAGE, receivedPacket);
                   }
                }

                // Hook open or close switch
                if (receivedPacket.location.equals(Message.PICKER_HOLDER)) {
                    saveMachineState(receivedPacket);
                    if (hooksFragment != null){
                        hooksFragment.processIncomingDiagnostics(Constants.HOOKS_PAGE, receivedPacket);
                    }
                }

                // Hook in or out switch
                if (receivedPacket.location.equals(Message.LEFT_HOOK) || receivedPacket.location.equals(Message.RIGHT_HOOK)) {
                    saveMachineState(receivedPacket);
                    if (hooksFragment != null){
                        hooksFragment.processIncomingDiagnostics(Constants.HOOKS_PAGE, receivedPacket);
                    }
                }

                // Hook arms in limit switch
                if (receivedPacket.location.equals(Message.HOOK_UP_SWITCH) || receivedPacket.location.equals(Message.HOOK_DOWN_SWITCH)) {
                    saveMachineState(receivedPacket);
                    if (hooksFragment != null){
                        hooksFragment.processIncomingDiagnostics(Constants.HOOKS_PAGE, receivedPacket);
                    }
                }

                // FAN Speed
                if (receivedPacket.location.equals("21")){
                    saveMachineState(receivedPacket);
                    if (motorFragment != null){
                        motorFragment.processIncomingDiagnostics(Constants.MOTOR_PAGE, receivedPacket);
                    }
                }

                // Park Switch
                if (receivedPacket.location.equals(Message.ENCODER)){
                    saveMachineState(receivedPacket);
                    if (motorFragment != null){
                        motorFragment.processIncomingDiagnostics(Constants.MOTOR_PAGE, receivedPacket);
                    }
                }

                // Sample Hatch switch
                if (receivedPacket.location.equals(Message.COVER_SWITCH)){
                    saveMachineState(receivedPacket);
                    if (hatchFragment != null){
                        hatchFragment.processIncomingDiagnostics(Constants.HATCH_PAGE, receivedPacket);
                    }
                }

                // Start switch
                if (receivedPacket.location.equals(Message.START_SWITCH)){
                    saveMachineState(receivedPacket);
                    if (startSwitchFragment != null){
                        startSwitchFragment.processIncomingDiagnostics(Constants.START_SWITCH_PAGE, receivedPacket);
                    }
                }

                // Other Switches
                if (receivedPacket.location.equals(Message.SEAL_TIME) ||
                        receivedPacket.location.equals("07") ||
                        receivedPacket.location.equals("60") ||
                        receivedPacket.location.equals(Message.AUTORUN) ||
                        receivedPacket.location.equals("62") ||
                        receivedPacket.location.equals("59") ||
                        receivedPacket.location.equals("58") ||
                        receivedPacket.location.equals("57") ||
                        receivedPacket.location.equals(Message.AIR_PRESSURE_CHECK) ||
                        receivedPacket.location.equals(Message.THREAD_SENSOR) ||
                        receivedPacket.location.equals(Message.SET_TEMPERATURE) ||
                        receivedPacket.location.equals(Message.START_DELAY) ||
                        receivedPacket.location.equals(Message.FIRMWARE_VERSION) ||
                        receivedPacket.location.equals(Message.ERROR_CODE)){

                    saveMachineState(receivedPacket);

                    if (otherDiagsFragment != null){
                        otherDiagsFragment.processIncomingDiagnostics(Constants.OTHER_DIAGS_PAGE, receivedPacket);
                    }

                }

                if (receivedPacket.location.equals(Message.LOCK_WRAPS)){
                    saveMachineState(receivedPacket);

                    if (otherDiagsFragment != null){
                        otherDiagsFragment.processIncomingDiagnostics(Constants.OTHER_DIAGS_PAGE, receivedPacket);
                    }

                    // The LOCK_WRAPS reply ends the wait dialog, and the isFinishing check keeps
                    // the dismiss from running on a closing activity.
                    if (!isFinishing() && (progressDialog != null && progressDialog.isShowing())){
                        progressDialog.dismiss();
                    }

                }

                // Cleared after every parsed packet, so any text that followed the '#' in the same
                // buffer is dropped too.
                incomingMessage = "";

            } else {
                incomingMessage = "";
            }

        }

    }

    /**
     * The location is the key and the variable the value; a null variable removes the key, and
     * every call commits at once.
     */
    public void saveMachineState(Message message){
        editor.putString(message.location, message.variable);
        Log.d(TAG, "save seal == " + message.location + ", " + message.variable);
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the toolbar home arrow through onBackPressed so the saved values are
                // cleared there too.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Putting null removes each key, and the removals are committed together in one write
        // before normal back handling.
        editor.putString(Message.SEAL_SWITCH, null);
        editor.putString(Message.HEATING_FORK_IN, null);
        editor.putString(Message.HEATING_FORK_OPEN, null);
        editor.putString(Message.PICKER_HOLDER, null);
        editor.putString(Message.LEFT_HOOK, null);
        editor.putString(Message.RIGHT_HOOK, null);
        editor.putString(Message.HOOK_UP_SWITCH, null);
        editor.putString(Message.HOOK_DOWN_SWITCH, null);
        editor.putString(Message.ENCODER, null);
        editor.putString("21", null);
        editor.putString("34", null);
        editor.putString(Message.COVER_SWITCH, null);
        editor.putString(Message.SEAL_TIME, null);
        editor.putString(Message.START_DELAY, null);
        editor.putString(Message.ERROR_CODE, null);
        editor.putString(Message.LOCK_WRAPS, null);
        editor.putString(Message.AUTORUN, null);
        editor.putString("07", null);
        editor.putString("60", null);
        editor.putString("62", null);
        editor.putString("57", null);
        editor.putString("58", null);
        editor.putString("59", null);
        editor.commit();

        super.onBackPressed();
    }
}
