/*
 * Base type for queued commands that run against a BluetoothGatt.
 */
package uk.co.ixrenor.mmscontroller;

import android.bluetooth.BluetoothGatt;

public abstract class BluetoothCommand {
	public void execute(BluetoothGatt gatt) {}
}
