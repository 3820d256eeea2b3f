/*
 * Activities bind to this service, take it from the local binder, call connect, and then hand GATT
 * work to queueCommand as BluetoothCommand objects. The GATT callback object turns connection,
 * discovery and notification events into broadcasts, and its write-complete callbacks pull the
 * next command off the queue. The queue and the commandRunning flag are reached from the caller's
 * thread and from the GATT callback thread, so every change to them holds the service's monitor. A
 * disconnect empties the queue, so commands never carry over into a new connection.
 */
package uk.co.ixrenor.mmscontroller;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Bound service that holds the GATT connection to one machine. GATT operations are queued and run
 * one at a time: the next starts when the last write completes. Connection changes and received
 * text are broadcast as the com.microchip.rn4020die2.ACTION_* actions.
 */
public class BluetoothQueueService extends Service {

	/**
	 * Log tag taken from the class name.
	 */
	private final static String TAG = BluetoothQueueService.class.getSimpleName();

	public static final String ACTION_GATT_CONNECTED = "com.microchip.rn4020die2.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.microchip.rn4020die2.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.microchip.rn4020die2.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.microchip.rn4020die2.ACTION_DATA_AVAILABLE";
	public static final String ACTION_DATA_WRITTEN = "com.microchip.rn4020die2.ACTION_DATA_WRITTEN";
	public static final String EXTRA_DATA = "com.microchip.rn4020die2.EXTRA_DATA";

	/**
	 * The MLDP data characteristic, set by BaseServiceActivity once services are discovered.
	 */
	public BluetoothGattCharacteristic mDataMLDP;

	/**
	 * Null until connect succeeds and again after onDestroy closes it, so every use is guarded or
	 * runs from the queue.
	 */
	private BluetoothGatt mBluetoothGatt;
	/**
	 * First-in, first-out: commands run in the order they were queued.
	 */
	private final Queue<BluetoothCommand> commandQueue = new LinkedList<>();
	/**
	 * True while a command has been run and its write callback has not yet come back; guarded by
	 * the service's monitor.
	 */
	private boolean commandRunning = false;
	/**
	 * Returned from onBind, so a bound client in the same process gets this service object
	 * directly.
	 */
	private final IBinder binder = new BluetoothQueueServiceLocalBinder();

	public class BluetoothQueueServiceLocalBinder extends Binder {
		public BluetoothQueueService getService() {
			return BluetoothQueueService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (mBluetoothGatt != null) {
			// Closing frees the connection's system resources; nulling it stops nextCommand from
			// running further commands on it.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		super.onDestroy();
	}

	/**
	 * Connects to the device at address. A null address keeps the current connection, as for an
	 * activity that binds to a service that is already connected.
	 */
	public boolean connect(String address) {
		// connect needs both an adapter and an address; without either it returns false and leaves
		// the current GATT untouched.
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
		if (adapter == null || address == null) {
			Log.i(TAG, "connect: no adapter or no address");
			return false;
		}
		// autoConnect false asks for a direct connection now. Results arrive in gattCallback, not
		// here, so true only means the attempt started.
		mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
		return true;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Null before any connect; after that, the list is only filled once discovery has
		// finished.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	/**
	 * Switches notification on or off locally and queues the write of the characteristic's CCCD
	 * descriptor, so that the machine sends indications.
	 */
	public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic, final boolean enabled) {
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		final BluetoothGattDescriptor descriptor =
				characteristic.getDescriptor(UUID.fromString(Constants.CHARACTERISTIC_NOTIFICATION_CONFIG));
		// With no CCCD descriptor, the local notification setting above still applies but no write
		// is queued.
		if (descriptor == null) {
			return;
		}
		// Descriptor writes go through the queue so that they never overlap a characteristic write
		// in progress; onDescriptorWrite then starts the next command.
		queueCommand(new BluetoothCommand() {
			@Override
			public void execute(BluetoothGatt gatt) {
				descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
						: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
		});
	}

	public synchronized void queueCommand(BluetoothCommand command) {
		commandQueue.add(command);
		// Runs the command at once only when the queue is idle; otherwise the next write callback
		// reaches it.
		if (!commandRunning) {
			nextCommand();
		}
	}

	private synchronized void nextCommand() {
		BluetoothCommand command = commandQueue.poll();
		// If there is no GATT, the polled command is not run and commandRunning stays false, so
		// the next queueCommand starts straight away.
		commandRunning = command != null && mBluetoothGatt != null;
		if (commandRunning) {
			command.execute(mBluetoothGatt);
		}
	}

	private void broadcastUpdate(String action, String data) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_DATA, data);
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED, null);
				// Discovery is started only after the link is up; its result comes back in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (BluetoothQueueService.this) {
					// No write callback comes after a disconnect, so the flag has to be reset here
					// or the queue would stall on the next connection.
					commandQueue.clear();
					commandRunning = false;
				}
				broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The whole value, read as text from offset 0, is broadcast as one chunk; the
			// receiving screen reassembles packets.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getStringValue(0));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			broadcastUpdate(ACTION_DATA_WRITTEN, null);
			// A finished write, whatever its status, frees the link for the next queued command.
			nextCommand();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			nextCommand();
		}
	};
}
