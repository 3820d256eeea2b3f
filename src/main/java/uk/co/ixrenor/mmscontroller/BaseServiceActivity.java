/*
 * Binds to BluetoothQueueService when created, asks it to connect to address once the binding
 * arrives, and follows GATT broadcasts while the activity is resumed. When services are
 * discovered, it scans the MLDP private service, stores the data characteristic in
 * service.mDataMLDP, turns on indications and sets write types, and closes the activity if no data
 * characteristic is found. Subclasses hook in through onServiceAttached and setConnected. The
 * service field is shared with the receiver and the discovery code, which read it directly.
 */
package uk.co.ixrenor.mmscontroller;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Base activity to handle Bluetooth service binding and GATT updates
 */
public abstract class BaseServiceActivity extends AppCompatActivity {

	private final static String TAG = BaseServiceActivity.class.getSimpleName();

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; the broadcast receiver and
	 * findMldpGattService read it without a null check.
	 */
	protected BluetoothQueueService service;
	protected boolean serviceBound = false;

	/**
	 * Read when the connection callback runs rather than when binding starts, so it must hold the
	 * device address by then.
	 */
	protected String address;

	protected boolean mConnected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attachService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Broadcasts are received only between onResume and onPause; this registration pairs with
		// the unregister in onPause.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onDestroy() {
		detachService();
		super.onDestroy();
		// Cleared here because an explicit unbind does not trigger onServiceDisconnected.
		serviceBound = false;
	}

	private void attachService() {
		Intent gattServiceIntent = new Intent(this, BluetoothQueueService.class);
		bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void detachService() {
		unbindService(mServiceConnection);
	}

	/**
	 * Runs after service is stored, connect has been requested and serviceBound is true, so an
	 * override can use svc straight away.
	 */
	protected void onServiceAttached(final BluetoothQueueService svc) {
		// to be overridden
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			// This cast works only if the service returns its local binder, which means it runs in
			// the same process.
			BluetoothQueueService.BluetoothQueueServiceLocalBinder binder =
					(BluetoothQueueService.BluetoothQueueServiceLocalBinder) rawBinder;
			service = binder.getService();
			// Connection results come back as broadcasts, which mGattUpdateReceiver handles.
			service.connect(address);
			serviceBound = true;
			onServiceAttached(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			service = null;
			serviceBound = false;
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.i(TAG, "action: " + action);

			if (BluetoothQueueService.ACTION_GATT_CONNECTED.equals(action)) {
				setConnected(true);
			}
			else if (BluetoothQueueService.ACTION_GATT_DISCONNECTED.equals(action)) {
				setConnected(false);
				// Dropping the data characteristic means a later discovery has to find it again.
				service.mDataMLDP = null;
			}
			else if (BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				findMldpGattService(service.getSupportedGattServices());
			}
			else if (BluetoothQueueService.ACTION_DATA_AVAILABLE.equals(action)) {
				// incoming data is not handled here
			}
			else if (BluetoothQueueService.ACTION_DATA_WRITTEN.equals(action)) {
				// received confirmation that data was written
			}
		}
	};

	/**
	 * Lists the actions onReceive checks, plus one literal action that onReceive never matches.
	 */
	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothQueueService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothQueueService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BluetoothQueueService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothQueueService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction("com.microchip.rn4020die2.ACTION_DATA_READ");
		intentFilter.addAction(BluetoothQueueService.ACTION_DATA_WRITTEN);
		return intentFilter;
	}

	/**
	 * The base class only records the flag, so an override that skips super leaves mConnected
	 * unchanged.
	 */
	public void setConnected(boolean connected) {
		mConnected = connected;
		// to be overridden
	}

	private void findMldpGattService(List<BluetoothGattService> gattServices) {
		if (gattServices == null) {
			Log.d(TAG, "findMldpGattService found no Services");
			return;
		}

		String uuid;

		// Reset first so that a null value after the loop means this discovery found nothing.
		service.mDataMLDP = null;

		// Loop through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			Log.i(TAG, "iterating gattservices: " + gattService.getUuid());
			uuid = gattService.getUuid().toString();
			// Only the first service with a matching UUID is scanned, because of the break below.
			if (uuid.equals(Constants.MLDP_PRIVATE_SERVICE)) {
				List<BluetoothGattCharacteristic> gattCharacteristics =
						gattService.getCharacteristics();

				// Loops through available Characteristics.
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					uuid = gattCharacteristic.getUuid().toString();
					if (uuid.equals(Constants.MLDP_DATA_PRIVATE_CHAR)) {
						service.mDataMLDP = gattCharacteristic;

						Log.d(TAG, "Found MLDP data characteristics: " + service.mDataMLDP.toString());
					} else if (uuid.equals(Constants.MLDP_CONTROL_PRIVATE_CHAR)) {
						Log.d(TAG, "Found MLDP control characteristics");
					}
					final int characteristicProperties = gattCharacteristic.getProperties();
					if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
						Log.i(TAG, "gattCharacteristic: " + gattCharacteristic.toString());
						Log.i(TAG, "gattCharacteristic write type: " + gattCharacteristic.getWriteType());
						Log.i(TAG, "gattCharacteristic instance id: " + gattCharacteristic.getInstanceId());
						Log.i(TAG, "gattCharacteristic permissions: " + gattCharacteristic.getPermissions());
						Log.i(TAG, "gattCharacteristic properties: " + gattCharacteristic.getProperties());
						Log.i(TAG, "gattCharDescriptor: " + gattCharacteristic.getDescriptors().toString());

						for (BluetoothGattDescriptor d : gattCharacteristic.getDescriptors()) {
							Log.i(TAG, "gattCharDescriptor: " + d);
						}
						// Indications are turned on for every indicating characteristic in the
						// service, not only the data one.
						service.setCharacteristicIndication(gattCharacteristic, true);
					}

					if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
						// The write property indicates we are write with a response (reliable)
						gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					}

					// When both write bits are set, this check runs last, so
					// WRITE_TYPE_NO_RESPONSE wins.
					if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
						// The write no response property indicates we are write no response
						gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					}


				}
				break;
			}
		}

		// A null service list returned earlier without reaching this point. Here, a missing
		// service and a service without the data characteristic both end the activity.
		if (service.mDataMLDP == null) {
			displaySnackbar(getString(R.string.mldp_not_supported));
			Log.d(TAG, "findMldpGattService found no MLDP service");
			finish();
		}
	}

	protected void displaySnackbar(String msg) {
		// The activity's layout must contain a view with id coordinator_layout.
		Snackbar.make(findViewById(R.id.coordinator_layout), msg, Snackbar.LENGTH_LONG).show();
	}

}
