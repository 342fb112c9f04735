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

	public BulbDeviceManager provideDevice()
	{
		return new BulbDeviceManager();
	}

	/**
	 * getAdapter returns null on hardware without Bluetooth. BluetoothAdapterProvider passes that
	 * null on without a check.
	 */
	public BluetoothAdapter provideBluetoothAdapter(BluetoothManager bluetoothManager)
	{
		return bluetoothManager.getAdapter();
	}

	/**
	 * getSystemService may return null. BluetoothManagerProvider turns that into a
	 * NullPointerException.
	 */
	public BluetoothManager provideBluetoothManager(Context context)
	{
		BluetoothManager deviceManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return deviceManager;
	}
}
