package com.vallerio.wifi_bulb.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.polidea.rxandroidble.RxBleClient;

public class BluetoothModule
{
	public RxBleClient provideRxBleClient(Context context)
	{
		return RxBleClient.create(context);
	}

	public BulbDeviceManager provideBulbDeviceManager()
	{
		return new BulbDeviceManager();
	}

	/**
	 * Null on hardware without Bluetooth (no manager or no adapter). BluetoothAdapterProvider passes
	 * that null on without a check.
	 */
	public BluetoothAdapter provideBluetoothAdapter(BluetoothManager bluetoothManager)
	{
		return bluetoothManager != null ? bluetoothManager.getAdapter() : null;
	}

	/**
	 * getSystemService may return null. BluetoothManagerProvider passes that null on.
	 */
	public BluetoothManager provideBluetoothManager(Context context)
	{
		return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	}
}
