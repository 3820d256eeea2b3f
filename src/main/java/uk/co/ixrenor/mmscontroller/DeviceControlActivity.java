/*
 * Drives one machine over the bound BluetoothQueueService: each user action becomes a "$…#" text
 * packet queued as a WriteCommand, and each reply chunk broadcast by the service goes through a
 * buffer, is parsed into a Message and updates the screen. Once services are discovered, a batch
 * of reads fills the screen. The lease-type reply then starts a chain of single reads in which
 * each answer asks for the next value, and the chain ends in a request to the API whose JSON goes
 * to LeaseManager. Programme presets live in shared preferences under the same keys that
 * ProgrammesFragment writes.
 */
package uk.co.ixrenor.mmscontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

import uk.co.ixrenor.mmscontroller.databinding.ActivityDeviceControlBinding;
import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Machine control: shows the machine's live values and sets wraps, fork temperature and programme.
 * Started without a device address, it opens DeviceScanActivity instead.
 */
public class DeviceControlActivity extends BaseServiceActivity implements View.OnClickListener, VolleyHelper.VolleyCallback {

	private final static String TAG = DeviceControlActivity.class.getSimpleName();

	/**
	 * Request code that picks out the return from ProgrammesActivity in onActivityResult.
	 */
	private static final int REQUEST_PROGRAMMES = 1;
	/**
	 * Inclusive bounds for the fork temperature set point; changeSetTemperature ignores anything
	 * outside them.
	 */
	private static final int MIN_SET_TEMPERATURE = 60;
	private static final int MAX_SET_TEMPERATURE = 100;

	/**
	 * The machine id for the API: the machine's Bluetooth address.
	 */
	public static String apiDeviceId;

	/**
	 * Stays null if onCreate returns early because there is no address.
	 */
	ActivityDeviceControlBinding binding;
	private AppCompatToggleButton[] programmeButtons;
	private SharedPreferences prefs;
	private LeaseManager leaseManager;
	private VolleyHelper volleyHelper;
	/**
	 * Holds received chunks until one containing the end marker completes a packet.
	 */
	private String incomingMessage = "";
	/**
	 * Shown until the machine's SET_TEMPERATURE reply replaces it.
	 */
	private int setTemperature = 80;
	/**
	 * Stay at -1 until the timed-lease read chain fills them in, before LEASE_END_DATE arrives.
	 */
	private int leaseEndYear = -1;
	private int leaseEndMonth = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inherited address field is set before super.onCreate runs, so it is already in place
		// during the base class's setup.
		address = getIntent().getStringExtra(Constants.EXTRAS_DEVICE_ADDRESS);
		super.onCreate(savedInstanceState);
		if (address == null) {
			// With no device chosen, the user is sent to scanning. The return skips all view
			// setup, so nothing below runs for this instance.
			startActivity(new Intent(this, DeviceScanActivity.class));
			finish();
			return;
		}

		binding = ActivityDeviceControlBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		apiDeviceId = address;
		// commit writes synchronously, so the id is stored before any other screen reads it.
		prefs.edit().putString(Constants.MACHINE_ID, apiDeviceId).commit();
		binding.deviceNameText.setText(getIntent().getStringExtra(Constants.EXTRAS_DEVICE_NAME));
		binding.deviceIdText.setText(apiDeviceId);

		leaseManager = new LeaseManager(this);
		leaseManager.setMachineId(apiDeviceId);
		leaseManager.setCurrentDate(Calendar.getInstance());
		volleyHelper = new VolleyHelper(this);

		binding.wrapPicker.setMinValue(ProgrammesFragment.MIN_WRAPS);
		binding.wrapPicker.setMaxValue(ProgrammesFragment.MAX_WRAPS);
		binding.wrapPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only user changes reach this listener, because NumberPicker.setValue does not
				// notify it; so values set from code are not echoed back to the machine.
				sendMessage(Message.WRITE, Message.WRAP_COUNT, String.valueOf(newVal));
			}
		});
		programmeButtons = new AppCompatToggleButton[] {binding.buttonPrefix1, binding.buttonPrefix2, binding.buttonPrefix3};
		showSetTemperature();
		showProgrammes();

		binding.increaseForkTempButton.setOnClickListener(this);
		binding.decreaseForkTempButton.setOnClickListener(this);
		binding.buttonPrefix1.setOnClickListener(this);
		binding.buttonPrefix2.setOnClickListener(this);
		binding.buttonPrefix3.setOnClickListener(this);
		binding.changeProgramSettingsText.setOnClickListener(this);
		binding.settingsWrenchImage.setOnClickListener(this);
		binding.errorInformationButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is active only between onResume and onPause, so replies that arrive while
		// the screen is paused are not processed.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.increase_fork_temp_button:
				// At 100, a press gives 101, which changeSetTemperature rejects, so nothing
				// changes and nothing is sent.
				changeSetTemperature(setTemperature + 1);
				break;
			case R.id.decrease_fork_temp_button:
				changeSetTemperature(setTemperature - 1);
				break;
			case R.id.button_prefix1:
				selectProgramme(1);
				break;
			case R.id.button_prefix2:
				selectProgramme(2);
				break;
			case R.id.button_prefix3:
				selectProgramme(3);
				break;
			case R.id.change_program_settings_text:
				startActivityForResult(new Intent(this, ProgrammesActivity.class), REQUEST_PROGRAMMES);
				break;
			case R.id.settings_wrench_image:
				startActivity(new Intent(this, DiagnosticsActivity.class));
				break;
			case R.id.error_information_button:
				startActivity(new Intent(this, DiagnosticsActivity.class).putExtra(Constants.PAGE_NUMBER, Constants.OTHER_DIAGS_PAGE));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PROGRAMMES && resultCode == RESULT_OK) {
			// Preset wraps may have changed in ProgrammesActivity, so the button labels are
			// rebuilt.
			showProgrammes();
		}
	}

	@Override
	public void setConnected(boolean connected) {
		super.setConnected(connected);
		// Green with the spinner hidden when connected; grey with the spinner showing while
		// connecting.
		binding.connectionStatusIndicator.setBackgroundResource(connected ? R.color.mms_green : R.color.mms_grey);
		binding.connectionProgressBar.setVisibility(connected ? View.GONE : View.VISIBLE);
	}

	/**
	 * Builds the packet as DiagnosticsActivity does, "$" + direction + "M" + location, then
	 * optional "V" + variable, then "#", and queues it.
	 */
	public void sendMessage(String direction, String location, String variable) {
		// mDataMLDP is still null until the data characteristic has been found, so the packet is
		// dropped and the user is told.
		if (service == null || service.mDataMLDP == null) {
			displaySnackbar("Couldn't send request to machine - please check Bluetooth connection");
			return;
		}
		// With a null variable the value part is left out entirely, which is the form every read
		// request takes.
		String message = Message.START + direction + Message.MEMORY + location
				+ (variable != null ? Message.VALUE + variable : "") + Message.END;
		// Queuing keeps packets sent in quick succession, such as the nine initial reads, from
		// overlapping on the link.
		service.queueCommand(new WriteCommand(message));
	}

	private void changeSetTemperature(int temperature) {
		if (temperature >= MIN_SET_TEMPERATURE && temperature <= MAX_SET_TEMPERATURE) {
			setTemperature = temperature;
			showSetTemperature();
			sendMessage(Message.WRITE, Message.SET_TEMPERATURE, String.valueOf(temperature));
		}
	}

	private void showSetTemperature() {
		binding.forkTemperatureTextview.setText(getString(R.string.set_temperature_value, setTemperature));
	}

	private String programmeSetting(int programme, String setting, String[] defaults) {
		// For example, programmeSetting(2, "wraps", DEFAULT_WRAPS) reads the key
		// "programme2_wraps" and falls back to "20".
		return prefs.getString("programme" + programme + "_" + setting, defaults[programme - 1]);
	}

	/**
	 * Labels each programme button with its preset's wraps.
	 */
	private void showProgrammes() {
		for (int i = 0; i < programmeButtons.length; i++) {
			String label = getString(R.string.programme_button, i + 1, programmeSetting(i + 1, "wraps", ProgrammesFragment.DEFAULT_WRAPS));
			programmeButtons[i].setTextOn(label);
			programmeButtons[i].setTextOff(label);
			// Setting the same checked state again makes the toggle redraw with the new label,
			// without changing which programme is selected.
			programmeButtons[i].setChecked(programmeButtons[i].isChecked());
		}
	}

	/**
	 * Writes the programme's button type and wraps to the machine, and marks its button alone.
	 */
	private void selectProgramme(int programme) {
		String type = programmeSetting(programme, "type", ProgrammesFragment.DEFAULT_TYPES);
		String wraps = programmeSetting(programme, "wraps", ProgrammesFragment.DEFAULT_WRAPS);
		for (int i = 0; i < programmeButtons.length; i++) {
			// Only the button at index programme - 1 ends up checked, so the three buttons behave
			// as one choice.
			programmeButtons[i].setChecked(i == programme - 1);
		}
		// The two packets are queued in this order and go out one after the other.
		sendMessage(Message.WRITE, Message.BUTTON_TYPE, type);
		sendMessage(Message.WRITE, Message.WRAP_COUNT, wraps);
		showButtonType(type);
		// A stored wraps value that is not a number would throw here; setValue does not call the
		// picker's listener, so the wraps are not sent a second time.
		binding.wrapPicker.setValue(Integer.parseInt(wraps));
	}

	private void showButtonType(String type) {
		int index = Integer.parseInt(type);
		// The stored type is a zero-based index, so "1" shows the second image and the label
		// number 2.
		binding.buttonImage.setImageResource(ProgrammesFragment.BUTTON_TYPE_IMAGES[index]);
		binding.buttonTypeText.setText(getString(R.string.button_type, index + 1));
	}

	/**
	 * Asks the machine for every value that this screen shows. The lease type reply starts the
	 * credit or lease end reads.
	 */
	private void readMachineValues() {
		String[] locations = {Message.MACHINE_TYPE, Message.TEMPERATURE, Message.SET_TEMPERATURE, Message.WRAP_COUNT,
				Message.WRAP_TIME, Message.BATCH_COUNTER, Message.BUTTON_TYPE, Message.ERROR_CODE, Message.LEASE_TYPE};
		for (String location : locations) {
			// Reads carry no value part. Each reply comes back through ACTION_DATA_AVAILABLE and
			// is handled in showPacket.
			sendMessage(Message.READ, location, null);
		}
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				// BaseServiceActivity's receiver, registered first, has looked for the MLDP
				// characteristic by now.
				if (service != null && service.mDataMLDP != null) {
					readMachineValues();
				}
			} else if (BluetoothQueueService.ACTION_DATA_AVAILABLE.equals(action)) {
				processIncomingPacket(intent.getStringExtra(BluetoothQueueService.EXTRA_DATA));
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothQueueService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

	/**
	 * Reassembles chunks into packets as DiagnosticsActivity does: a buffer without "$" is dropped,
	 * and a "#" ends the packet.
	 */
	private void processIncomingPacket(String rawMessage) {
		// Example: a chunk with no "$" and an empty buffer clears the buffer. A chunk holding "$"
		// is kept and grows with later chunks until one adds "#".
		incomingMessage = incomingMessage.concat(rawMessage);
		if (!incomingMessage.contains(Message.START)) {
			incomingMessage = "";
		}
		if (incomingMessage.contains(Message.END)) {
			Message packet = new Message(incomingMessage);
			incomingMessage = "";
			// Only a packet with a direction, a location and a value updates the screen; any other
			// is dropped without a log.
			if (packet.direction != null && packet.location != null && packet.variable != null) {
				// Every numeric field is parsed inside showPacket, so a non-numeric value is
				// logged and changes made before the failed parse stay in place.
				try {
					showPacket(packet.location, packet.variable);
				} catch (NumberFormatException e) {
					Log.i(TAG, "Invalid value received: " + packet);
				}
			}
		}
	}

	private void showPacket(String location, String value) {
		switch (location) {
			case Message.MACHINE_TYPE:
				// The parsed result is unused: the parse only checks that the value is a number
				// before it is saved, so Utils.getMachineType can parse it later.
				Integer.parseInt(value);
				prefs.edit().putString(Message.MACHINE_TYPE, value).commit();
				break;
			case Message.TEMPERATURE:
				binding.speedView.speedTo(Integer.parseInt(value));
				break;
			case Message.SET_TEMPERATURE:
				setTemperature = Integer.parseInt(value);
				showSetTemperature();
				break;
			case Message.WRAP_COUNT:
				binding.wrapPicker.setValue(Integer.parseInt(value));
				break;
			case Message.WRAP_TIME:
				binding.wrapTime.setText(value);
				break;
			case Message.BATCH_COUNTER:
				binding.batchCounter.setText(value);
				break;
			case Message.BUTTON_TYPE:
				showButtonType(value);
				break;
			case Message.ERROR_CODE:
				// The error panel is shown for any code other than NO_ERROR, but its text is set
				// either way.
				binding.errorLayout.setVisibility(Message.NO_ERROR.equals(value) ? View.GONE : View.VISIBLE);
				binding.errorMessage.setText(getString(R.string.machine_error, value));
				break;
			case Message.LEASE_TYPE:
				leaseManager.setLeaseType(value);
				// Credit leases read TOTAL_COUNTER and then CREDIT_COUNTER; timed leases read the
				// year, month and date. Any other type starts no further read.
				if (Message.LEASE_TYPE_CREDITS.equals(value)) {
					sendMessage(Message.READ, Message.TOTAL_COUNTER, null);
				} else if (Message.LEASE_TYPE_TIMED.equals(value)) {
					sendMessage(Message.READ, Message.LEASE_END_YEAR, null);
				}
				break;
			case Message.TOTAL_COUNTER:
				leaseManager.setTotalCount(Integer.parseInt(value));
				sendMessage(Message.READ, Message.CREDIT_COUNTER, null);
				break;
			case Message.CREDIT_COUNTER:
				leaseManager.setCreditCount(Integer.parseInt(value));
				// The API is asked only once both counters are in LeaseManager.
				requestMachineData(Constants.MACHINE_CREDITS);
				break;
			case Message.LEASE_END_YEAR:
				leaseEndYear = Integer.parseInt(value);
				sendMessage(Message.READ, Message.LEASE_END_MONTH, null);
				break;
			case Message.LEASE_END_MONTH:
				leaseEndMonth = Integer.parseInt(value);
				sendMessage(Message.READ, Message.LEASE_END_DATE, null);
				break;
			case Message.LEASE_END_DATE:
				Calendar leaseExpiryDate = Calendar.getInstance();
				// The year arrives as an offset from 2000 and the month as 1 to 12, while Calendar
				// months count from 0. Year 27, month 3 and date 5 give 5 March 2027 at 00:00:00.
				leaseExpiryDate.set(leaseEndYear + 2000, leaseEndMonth - 1, Integer.parseInt(value), 0, 0, 0);
				leaseManager.setLeaseExpiryDate(leaseExpiryDate);
				requestMachineData(Constants.MACHINE_LEASE);
				break;
		}
	}

	private void requestMachineData(String requestType) {
		// requestType comes back unchanged in onSuccessResponse, where it chooses which
		// LeaseManager method reads the JSON.
		volleyHelper.sendRequest(Request.Method.POST, Constants.API_URL + "view-data.php?machine_id="
				+ leaseManager.getMachineId(), requestType, this);
	}

	@Override
	public void onSuccessResponse(JSONObject result, String requestType) {
		// A result of any other type is ignored.
		if (Constants.MACHINE_CREDITS.equals(requestType)) {
			leaseManager.processMachineCreditData(result);
		} else if (Constants.MACHINE_LEASE.equals(requestType)) {
			leaseManager.processMachineLeasePeriodData(result);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, String requestType) {
		// Failures of either request type give the same message and leave LeaseManager unchanged.
		displaySnackbar(getString(R.string.api_error));
	}
}
