/*
 * Lists every class whose fields the dependency graph fills, one inject overload each, grouped as
 * activities, fragments, dialogs and device-side objects. DaggerWifiBulbComponent implements each
 * overload by forwarding to a members injector that initialize builds once. Java chooses an
 * overload by the argument's compile-time type, so callers must pass an object as its own declared
 * type to reach that type's injector. Adding a type here needs a matching field, injector setup
 * and forwarding method in DaggerWifiBulbComponent.
 */
package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothService;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.ui.activities.BaseConnectivityActivity;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.BaseActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.WifiActivity;
import com.vallerio.wifi_bulb.ui.dialogs.WifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.fragments.BaseDeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerSunsetFragment;
import com.vallerio.wifi_bulb.ui.fragments.GroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteRegisterFragment;
import com.vallerio.wifi_bulb.ui.fragments.TimersFragment;
import com.vallerio.wifi_bulb.ui.fragments.WifiDeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiLampsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMicrophoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioModesFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMoodsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioPlaylistFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioSchedulesFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioBulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioGroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioRegistrationFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignInFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpFragment;

public interface WifiBulbComponent

{
	//activities
	void inject(BaseConnectivityActivity activity);
	/**
	 * This BaseActivity is the one in the vallerio package. It is separate from
	 * BaseConnectivityActivity and has its own injector.
	 */
	void inject(BaseActivity activity);
	void inject(WifiActivity activity);
	void inject(NetworksActivity activity);

	//fragments
	void inject(BaseDeviceFragment fragment);
	/**
	 * BulbsFragment and GroupsFragment are the ui.fragments classes. VallerioBulbsFragment and
	 * VallerioGroupsFragment below are separate types with separate injectors.
	 */
	void inject(BulbsFragment fragment);
	void inject(GroupsFragment fragment);
	void inject(TimersFragment fragment);
	void inject(WifiDeviceFragment fragment);
	void inject(RemoteRegisterFragment fragment);
	void inject(RemoteLoginFragment fragment);

	/**
	 * Gets the same five device providers as BaseDeviceFragment, without the EventBus.
	 */
	void inject(DeviceFragment fragment);
	void inject(VallerioBulbsFragment fragment);
	void inject(VallerioWifiLampsFragment fragment);
	void inject(VallerioGroupsFragment fragment);
	void inject(VallerioSchedulesFragment fragment);
	void inject(VallerioMoodsFragment fragment);
	void inject(VallerioModesFragment fragment);
	void inject(VallerioPlaylistFragment fragment);
	void inject(VallerioMicrophoneFragment fragment);
	void inject(VallerioSignInFragment fragment);
	void inject(VallerioSignUpFragment fragment);
	void inject(VallerioRegistrationFragment fragment);

	//dialogs
	void inject(EditTimerSunsetFragment fragment);
	/**
	 * Both dialog overloads are wired with only the EventBus provider, as is
	 * EditTimerSunsetFragment.
	 */
	void inject(WifiBulbConfiguringDialog dialog);
	void inject(VallerioWifiBulbConfiguringDialog dialog);

	//devices
	void inject(BluetoothBulb device);
	/**
	 * Wired through ServiceMembersInjector with only the EventBus provider.
	 */
	void inject(WifiBulbController controller);
	/**
	 * Wired through CloudBulbDeviceMembersInjector, which also receives only the EventBus
	 * provider.
	 */
	void inject(BulbDevice store);
	/**
	 * Its injector takes the Bluetooth manager and adapter providers, either of which can yield
	 * null without Bluetooth hardware.
	 */
	void inject(BluetoothService bulbConnectionService);
}
