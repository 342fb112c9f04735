/*
 * Builds the object graph behind WifiBulbComponent. Builder takes a required AppModule and creates
 * the other three modules itself, then the private constructor runs initialize once. initialize
 * turns each module factory into a Provider and wraps most of them in DoubleCheck, so each value
 * is computed on its first get() and then cached for this component. It then hands those providers
 * to one MembersInjector per injectable type. Each inject overload only forwards its argument to
 * the matching injector, so objects injected by the same component instance draw on the same
 * cached EventBus, BulbDeviceManager, Context and system-service providers.
 */
package com.vallerio.wifi_bulb.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulbMembersInjector;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothInjector;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothService;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDeviceMembersInjector;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.device.protocol.ServiceMembersInjector;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.support.SupportHelper;
import com.vallerio.wifi_bulb.ui.activities.BaseConnectivityActivity;
import com.vallerio.wifi_bulb.ui.activities.BaseConnectivityActivityMembersInjector;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivityMembersInjector;
import com.vallerio.wifi_bulb.ui.activities.vallerio.BaseActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.BaseActivityMembersInjector;
import com.vallerio.wifi_bulb.ui.activities.vallerio.WifiActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.WifiActivityMembersInjector;
import com.vallerio.wifi_bulb.ui.dialogs.WifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.dialogs.WifiBulbConfiguringDialog_MembersInjector;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiBulbConfiguringDialog_MembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.BaseDeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.BaseDeviceFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerSunsetFragment;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerSunsetFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.GroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.GroupsFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.RemoteRegisterFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteRegisterFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.TimersFragment;
import com.vallerio.wifi_bulb.ui.fragments.TimersFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.WifiDeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.WifiDeviceFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiLampsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiLampsFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMicrophoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioModesFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMoodsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioPlaylistFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioSchedulesFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.MicrophoneFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.ModesFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.MoodsFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.PlaylistFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.SchedulesFragmentMembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioBulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioGroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioRegistrationFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioRegistrationFragment_MembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignInFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignInFragment_MembersInjector;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpFragment_MembersInjector;
import com.vallerio.wifi_bulb.util.EventBus;
import com.polidea.rxandroidble.RxBleClient;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerWifiBulbComponent implements WifiBulbComponent {
	/**
	 * Because this is true, the null check in the constructor can never throw.
	 */
	private static final boolean ASSERTIONS_DISABLED = true;
	/**
	 * One members injector per inject overload.
	 */
	private MembersInjector<VallerioMoodsFragment> moodsFragmentMembers;
	private MembersInjector<VallerioModesFragment> modesFragmentMembers;
	private MembersInjector<VallerioPlaylistFragment> playlistFragmentMembers;
	private MembersInjector<VallerioMicrophoneFragment> microphoneFragmentMembers;
	private MembersInjector<VallerioSignInFragment> signInFragmentMembers;
	private MembersInjector<VallerioSignUpFragment> signUpFragmentMembers;
	private MembersInjector<VallerioRegistrationFragment> registrationFragmentMembers;
	private MembersInjector<EditTimerSunsetFragment> editTimerSunsetFragmentMembers;
	private MembersInjector<WifiBulbConfiguringDialog> wifiBulbConfiguringDialogMembers;
	private MembersInjector<VallerioWifiBulbConfiguringDialog> vallerioWifiBulbConfiguringDialogMembers;
	private MembersInjector<BluetoothBulb> bluetoothBulbMembers;
	private MembersInjector<WifiBulbController> wifiBulbControllerMembers;
	private MembersInjector<BulbDevice> bulbDeviceMembers;
	private MembersInjector<BluetoothService> bluetoothServiceMembers;
	/**
	 * DoubleCheck caches the first EventBus, even though SettingsProvider builds a new one on each
	 * call. Every injector given this provider therefore sees one shared bus per component.
	 */
	private Provider<EventBus> eventBusProvider;
	/**
	 * DeviceProvider builds a new BulbDeviceManager on each call, but DoubleCheck reuses the first
	 * one.
	 */
	private Provider<BulbDeviceManager> bulbDeviceManagerProvider;
	private MembersInjector<BaseConnectivityActivity> baseConnectivityActivityMembers;
	private Provider<SupportHelper> supportHelperProvider;
	private MembersInjector<BaseActivity> vallerioBaseActivityMembers;
	/**
	 * Cached Context from AppModule. The Wi-Fi, RxBleClient and Bluetooth manager providers are
	 * all built on top of it.
	 */
	private Provider<Context> contextProvider;
	private Provider<WifiManager> wifiManagerProvider;
	/**
	 * Built from wifiModule alone, with no Context, and cached like the rest.
	 */
	private Provider<BulbDiscovery> bulbDiscoveryProvider;
	private MembersInjector<WifiActivity> wifiActivityMembers;
	private MembersInjector<NetworksActivity> networksActivityMembers;
	private Provider<RxBleClient> rxBleClientProvider;
	/**
	 * Can yield null where getSystemService has no Bluetooth service, because BluetoothModule
	 * returns that value unchecked.
	 */
	private Provider<BluetoothManager> bluetoothManagerProvider;
	/**
	 * Reads bluetoothManagerProvider and gets null when the manager is null. Every injector handed
	 * this provider must cope with a null adapter on hardware without Bluetooth.
	 */
	private Provider<BluetoothAdapter> bluetoothAdapterProvider;
	private MembersInjector<BaseDeviceFragment> baseDeviceFragmentMembers;
	private MembersInjector<BulbsFragment> bulbsFragmentMembers;
	private MembersInjector<GroupsFragment> groupsFragmentMembers;
	private MembersInjector<TimersFragment> timersFragmentMembers;
	private MembersInjector<WifiDeviceFragment> wifiDeviceFragmentMembers;
	private MembersInjector<RemoteRegisterFragment> remoteRegisterFragmentMembers;
	private MembersInjector<RemoteLoginFragment> remoteLoginFragmentMembers;
	private MembersInjector<DeviceFragment> deviceFragmentMembers;
	private MembersInjector<VallerioBulbsFragment> vallerioBulbsFragmentMembers;
	private MembersInjector<VallerioWifiLampsFragment> vallerioWifiLampsFragmentMembers;
	private MembersInjector<VallerioGroupsFragment> vallerioGroupsFragmentMembers;
	private MembersInjector<VallerioSchedulesFragment> vallerioSchedulesFragmentMembers;

	/**
	 * Collects the modules for a single component.
	 */
	public static final class Builder {
		private AppModule appModule;
		private BluetoothModule bluetoothModule;
		/**
		 * Used only to build supportHelperProvider, through AppModuleFactory.
		 */
		private AppModule2 utilityModule;
		private WifiModule wifiModule;

		/**
		 * Private, so builder() is the only way to obtain a Builder.
		 */
		private Builder() {
		}

		/**
		 * Preconditions.checkNotNull throws NullPointerException on null, so a null AppModule
		 * fails here rather than later in build(). Calling this again replaces the earlier module.
		 */
		public Builder appModule(AppModule appModule) {
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}

		/**
		 * appModule is the only required module, and leaving it unset throws
		 * IllegalStateException. This Builder has no setters for the other three, so build()
		 * always creates them with their no-argument constructors.
		 */
		public WifiBulbComponent build() {
			if (this.appModule == null) {
				throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
			}
			if (this.bluetoothModule == null) {
				this.bluetoothModule = new BluetoothModule();
			}
			if (this.utilityModule == null) {
				this.utilityModule = new AppModule2();
			}
			if (this.wifiModule == null) {
				this.wifiModule = new WifiModule();
			}
			// Each build() call creates a new component with its own caches. Two components built
			// this way do not share an EventBus or BulbDeviceManager.
			return new DaggerWifiBulbComponent(this);
		}
	}

	/**
	 * Reached only from Builder.build(), which passes itself, so builder is never null here.
	 */
	private DaggerWifiBulbComponent(Builder builder) {
		if (ASSERTIONS_DISABLED || builder != null) {
			initialize(builder);
			return;
		}
		throw new AssertionError();
	}

	/**
	 * Each call returns a fresh Builder with no modules set. appModule must be set before build().
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The order matters because each create call captures the current value of the provider fields
	 * it is given. A provider assigned after an injector that uses it would leave that injector
	 * holding null. For example, wifiManagerProvider must follow contextProvider, and
	 * bluetoothAdapterProvider must follow bluetoothManagerProvider.
	 */
	private void initialize(final Builder builder) {
		// Both this provider and contextProvider come from builder.appModule. That module is the
		// only one the caller supplies.
		this.eventBusProvider = dagger.internal.DoubleCheck.provider(SettingsProvider.create(builder.appModule));
		this.bulbDeviceManagerProvider = dagger.internal.DoubleCheck.provider(DeviceProvider.create(builder.bluetoothModule));
		// Injectors below take only the providers their type needs. This one gets the EventBus and
		// BulbDeviceManager.
		this.baseConnectivityActivityMembers = BaseConnectivityActivityMembersInjector.create(this.eventBusProvider, this.bulbDeviceManagerProvider);
		this.supportHelperProvider = dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.utilityModule));
		this.vallerioBaseActivityMembers = BaseActivityMembersInjector.create(this.eventBusProvider, this.supportHelperProvider);
		// Wrapped in DoubleCheck, so ContextProvider's non-null check runs on the first get()
		// only, and later calls return the cached Context.
		this.contextProvider = dagger.internal.DoubleCheck.provider(ContextProvider.create(builder.appModule));
		// Depends on contextProvider, which is assigned on the line above.
		this.wifiManagerProvider = dagger.internal.DoubleCheck.provider(WifiManagerFactory.create(builder.wifiModule, this.contextProvider));
		this.bulbDiscoveryProvider = dagger.internal.DoubleCheck.provider(DeviceFactory.create(builder.wifiModule));
		// Needs the EventBus, SupportHelper, WifiManager, BulbDiscovery and BulbDeviceManager, so it
		// must follow all five assignments above.
		this.wifiActivityMembers = WifiActivityMembersInjector.create(this.eventBusProvider, this.supportHelperProvider, this.wifiManagerProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider);
		// Activities and fragments that need only the bus, like this one, take just
		// eventBusProvider.
		this.networksActivityMembers = NetworksActivityMembersInjector.create(this.eventBusProvider);
		// The three Bluetooth-related providers share one cached Context through contextProvider.
		this.rxBleClientProvider = dagger.internal.DoubleCheck.provider(RxBleClientProvider.create(builder.bluetoothModule, this.contextProvider));
		this.bluetoothManagerProvider = dagger.internal.DoubleCheck.provider(BluetoothManagerProvider.create(builder.bluetoothModule, this.contextProvider));
		// Must follow the bluetoothManagerProvider assignment, because that field is passed in
		// here.
		this.bluetoothAdapterProvider = dagger.internal.DoubleCheck.provider(BluetoothAdapterProvider.create(builder.bluetoothModule, this.bluetoothManagerProvider));
		// The BaseDeviceFragment and DeviceFragment injectors take these five device providers and
		// no EventBus. The other device-fragment injectors below take the same five plus
		// eventBusProvider.
		this.baseDeviceFragmentMembers = BaseDeviceFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider);
		this.bulbsFragmentMembers = BulbsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.groupsFragmentMembers = GroupsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.timersFragmentMembers = TimersFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.wifiDeviceFragmentMembers = WifiDeviceFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		// The account, registration, timer-editing and dialog injectors take only
		// eventBusProvider.
		this.remoteRegisterFragmentMembers = RemoteRegisterFragmentMembersInjector.create(this.eventBusProvider);
		this.remoteLoginFragmentMembers = RemoteLoginFragmentMembersInjector.create(this.eventBusProvider);
		this.deviceFragmentMembers = DeviceFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider);
		// Written fully qualified because the imported BulbsFragmentMembersInjector is the
		// ui.fragments one used for BulbsFragment. The same applies to
		// GroupsFragmentMembersInjector.
		this.vallerioBulbsFragmentMembers = com.vallerio.wifi_bulb.ui.fragments.vallerio.main.BulbsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.vallerioWifiLampsFragmentMembers = VallerioWifiLampsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.vallerioGroupsFragmentMembers = com.vallerio.wifi_bulb.ui.fragments.vallerio.main.GroupsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.vallerioSchedulesFragmentMembers = SchedulesFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.moodsFragmentMembers = MoodsFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.modesFragmentMembers = ModesFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.playlistFragmentMembers = PlaylistFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.microphoneFragmentMembers = MicrophoneFragmentMembersInjector.create(this.rxBleClientProvider, this.wifiManagerProvider, this.bluetoothAdapterProvider, this.bulbDiscoveryProvider, this.bulbDeviceManagerProvider, this.eventBusProvider);
		this.signInFragmentMembers = VallerioSignInFragment_MembersInjector.create(this.eventBusProvider);
		this.signUpFragmentMembers = VallerioSignUpFragment_MembersInjector.create(this.eventBusProvider);
		this.registrationFragmentMembers = VallerioRegistrationFragment_MembersInjector.create(this.eventBusProvider);
		this.editTimerSunsetFragmentMembers = EditTimerSunsetFragmentMembersInjector.create(this.eventBusProvider);
		this.wifiBulbConfiguringDialogMembers = WifiBulbConfiguringDialog_MembersInjector.create(this.eventBusProvider);
		this.vallerioWifiBulbConfiguringDialogMembers = VallerioWifiBulbConfiguringDialog_MembersInjector.create(this.eventBusProvider);
		// The BluetoothBulb injector gets the RxBleClient and EventBus providers but not the
		// adapter.
		this.bluetoothBulbMembers = BluetoothBulbMembersInjector.create(this.rxBleClientProvider, this.eventBusProvider);
		this.wifiBulbControllerMembers = ServiceMembersInjector.create(this.eventBusProvider);
		this.bulbDeviceMembers = CloudBulbDeviceMembersInjector.create(this.eventBusProvider);
		// Placed last, and needs both Bluetooth providers. Either can yield null on hardware
		// without Bluetooth.
		this.bluetoothServiceMembers = BluetoothInjector.create(this.bluetoothManagerProvider, this.bluetoothAdapterProvider);
	}

	/**
	 * Java picks an overload by the argument's compile-time type. An object passed as
	 * BaseConnectivityActivity lands here even if its runtime class has its own overload.
	 */
	@Override
	public void inject(BaseConnectivityActivity activity) {
		this.baseConnectivityActivityMembers.injectMembers(activity);
	}

	@Override
	public void inject(BaseActivity activity) {
		this.vallerioBaseActivityMembers.injectMembers(activity);
	}

	@Override
	public void inject(WifiActivity activity) {
		this.wifiActivityMembers.injectMembers(activity);
	}

	@Override
	public void inject(NetworksActivity activity) {
		this.networksActivityMembers.injectMembers(activity);
	}

	/**
	 * The BaseDeviceFragment injector is built without eventBusProvider. A fragment passed with
	 * static type BulbsFragment resolves instead to the overload below, whose injector does
	 * include it.
	 */
	@Override
	public void inject(BaseDeviceFragment fragment) {
		this.baseDeviceFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(BulbsFragment fragment) {
		this.bulbsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(GroupsFragment fragment) {
		this.groupsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(TimersFragment fragment) {
		this.timersFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(WifiDeviceFragment fragment) {
		this.wifiDeviceFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(RemoteRegisterFragment fragment) {
		this.remoteRegisterFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(RemoteLoginFragment fragment) {
		this.remoteLoginFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(DeviceFragment fragment) {
		this.deviceFragmentMembers.injectMembers(fragment);
	}

	/**
	 * Uses the main-package BulbsFragmentMembersInjector, not the one wired for BulbsFragment.
	 */
	@Override
	public void inject(VallerioBulbsFragment fragment) {
		this.vallerioBulbsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioWifiLampsFragment fragment) {
		this.vallerioWifiLampsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioGroupsFragment fragment) {
		this.vallerioGroupsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioSchedulesFragment fragment) {
		this.vallerioSchedulesFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioMoodsFragment fragment) {
		this.moodsFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioModesFragment fragment) {
		this.modesFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioPlaylistFragment fragment) {
		this.playlistFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioMicrophoneFragment fragment) {
		this.microphoneFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioSignInFragment fragment) {
		this.signInFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioSignUpFragment fragment) {
		this.signUpFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(VallerioRegistrationFragment fragment) {
		this.registrationFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(EditTimerSunsetFragment fragment) {
		this.editTimerSunsetFragmentMembers.injectMembers(fragment);
	}

	@Override
	public void inject(WifiBulbConfiguringDialog dialog) {
		this.wifiBulbConfiguringDialogMembers.injectMembers(dialog);
	}

	@Override
	public void inject(VallerioWifiBulbConfiguringDialog dialog) {
		this.vallerioWifiBulbConfiguringDialogMembers.injectMembers(dialog);
	}

	/**
	 * BluetoothBulb is a device-side object outside the UI packages. It is still filled through
	 * this component.
	 */
	@Override
	public void inject(BluetoothBulb bluetoothBulb) {
		this.bluetoothBulbMembers.injectMembers(bluetoothBulb);
	}

	@Override
	public void inject(WifiBulbController controller) {
		this.wifiBulbControllerMembers.injectMembers(controller);
	}

	@Override
	public void inject(BulbDevice device) {
		this.bulbDeviceMembers.injectMembers(device);
	}

	/**
	 * Receives the BluetoothManager and BluetoothAdapter providers only.
	 */
	@Override
	public void inject(BluetoothService bulbConnectionService) {
		this.bluetoothServiceMembers.injectMembers(bulbConnectionService);
	}
}
