/*
 * A queued BluetoothQueueService command that sends its message as the value of the data
 * characteristic, looking that characteristic up by service and characteristic UUID each time it
 * runs.
 */
package uk.co.ixrenor.mmscontroller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

import uk.co.ixrenor.mmscontroller.models.Constants;

/**
 * Writes one text packet, such as "$RM05V#", to the MLDP data characteristic.
 */
public class WriteCommand extends BluetoothCommand {

	private final String message;

	public WriteCommand(String message) {
		this.message = message;
	}

	@Override
	public void execute(BluetoothGatt gatt) {
		BluetoothGattCharacteristic characteristic = gatt
				.getService(UUID.fromString(Constants.MLDP_PRIVATE_SERVICE))
				.getCharacteristic(UUID.fromString(Constants.MLDP_DATA_PRIVATE_CHAR));
		characteristic.setValue(message);
		// Completion comes back through the service's onCharacteristicWrite, which starts the next
		// queued command.
		gatt.writeCharacteristic(characteristic);
	}
}
