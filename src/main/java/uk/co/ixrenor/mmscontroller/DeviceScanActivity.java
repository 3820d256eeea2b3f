/*
 * Asks for the Bluetooth permissions the running Android version needs, then runs a Bluetooth LE
 * scan whenever the screen is in front, and stops it whenever the screen is paused or a device is
 * chosen. Every scan result goes into one list, with duplicates left out, and that list backs the
 * adapter, so a row's position is also the device's index in it. Choosing a row passes that
 * device's name and address on to the control screen.
 */
package uk.co.ixrenor.mmscontroller;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.ixrenor.mmscontroller.databinding.ActivityDeviceScanBinding;
import uk.co.ixrenor.mmscontroller.databinding.ListitemDeviceBinding;
import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Scans for Bluetooth LE devices and lists each once by name and address. A tap starts
 * DeviceControlActivity for that device.
 */
public class DeviceScanActivity extends AppCompatActivity {

	private static final int REQUEST_PERMISSIONS = 1;

	private ActivityDeviceScanBinding binding;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * The single source of rows for the adapter and for click lookups; it is kept across scans, so
	 * devices already found stay listed.
	 */
	private final List<BluetoothDevice> devices = new ArrayList<>();
	private final DeviceListAdapter deviceListAdapter = new DeviceListAdapter();
	/**
	 * Records whether a scan was actually started, so that stopScan does not stop a scan that
	 * never ran.
	 */
	private boolean scanning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityDeviceScanBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

		binding.listview.setAdapter(deviceListAdapter);
		binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes devices directly, because the adapter serves rows from the
				// same list in the same order.
				BluetoothDevice device = devices.get(position);
				// The scan is stopped before the next screen opens rather than left for onPause.
				stopScan();
				Intent intent = new Intent(DeviceScanActivity.this, DeviceControlActivity.class);
				intent.putExtra(Constants.EXTRAS_DEVICE_NAME, device.getName());
				intent.putExtra(Constants.EXTRAS_DEVICE_ADDRESS, device.getAddress());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android 12 and later need the scan and connect permissions; older versions need fine
		// location to receive LE scan results.
		String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
				: new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// If any one permission is missing, all of them are requested at once and no scan
				// starts here.
				requestPermissions(permissions, REQUEST_PERMISSIONS);
				return;
			}
		}
		startScan();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only denial is handled here; when everything is granted, the scan starts from onResume,
		// which runs again once the permission dialog closes.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				binding.introText.setText(R.string.bluetooth_permission);
				binding.connectionProgressBar.setVisibility(View.GONE);
				return;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopScan();
	}

	private void startScan() {
		// With no adapter, or with Bluetooth switched off, the screen explains instead of
		// scanning, and the scanning flag stays false.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			binding.introText.setText(R.string.bluetooth_off);
			binding.connectionProgressBar.setVisibility(View.GONE);
			return;
		}
		binding.introText.setText(R.string.scan_intro);
		binding.connectionProgressBar.setVisibility(View.VISIBLE);
		bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
		scanning = true;
	}

	private void stopScan() {
		if (scanning) {
			bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
			scanning = false;
		}
		// The spinner is hidden even when no scan was running.
		binding.connectionProgressBar.setVisibility(View.GONE);
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// BluetoothDevice equality goes by address, so repeated advertisements from one device
			// add only one row.
			if (!devices.contains(result.getDevice())) {
				devices.add(result.getDevice());
				deviceListAdapter.notifyDataSetChanged();
			}
		}
	};

	private class DeviceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public BluetoothDevice getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is bound again instead of being inflated anew.
			ListitemDeviceBinding row = convertView == null
					? ListitemDeviceBinding.inflate(getLayoutInflater(), parent, false)
					: ListitemDeviceBinding.bind(convertView);
			row.deviceName.setText(devices.get(position).getName());
			row.deviceAddress.setText(devices.get(position).getAddress());
			return row.getRoot();
		}
	}
}
