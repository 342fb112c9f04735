package android.databinding;

import android.view.View;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.databinding.FragmentHelpWifi1Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpWifi2Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpWifi3Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpWifi4Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpWifi5Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth1Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth2Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth3Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth4Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth5Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth6Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth7Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth8Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpBluetooth9Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpColor1Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpColor2Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpColor3Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpColor4Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpRemote1Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpRemote2Binding;
import com.vallerio.wifi_bulb.databinding.FragmentHelpRemote3Binding;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeFirstBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportFirstBinding;

/**
 * What the data binding build step generates for this app: DataBindingUtil asks it for the
 * binding class of a layout id or of a root view's "layout/..._0" tag. The binding layouts are
 * the four chat message rows and the help pages ContentFragment inflates.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    private static final String[] BR_NAMES = {"_all", "background", "dateFormat", "message", "theme", "timeFormat"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.item_message_me) {
            return ItemMessageMeBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_message_me_first) {
            return ItemMessageMeFirstBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_message_support) {
            return ItemMessageSupportBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_message_support_first) {
            return ItemMessageSupportFirstBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_wifi_1) {
            return FragmentHelpWifi1Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_wifi_2) {
            return FragmentHelpWifi2Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_wifi_3) {
            return FragmentHelpWifi3Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_wifi_4) {
            return FragmentHelpWifi4Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_wifi_5) {
            return FragmentHelpWifi5Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_1) {
            return FragmentHelpBluetooth1Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_2) {
            return FragmentHelpBluetooth2Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_3) {
            return FragmentHelpBluetooth3Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_4) {
            return FragmentHelpBluetooth4Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_5) {
            return FragmentHelpBluetooth5Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_6) {
            return FragmentHelpBluetooth6Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_7) {
            return FragmentHelpBluetooth7Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_8) {
            return FragmentHelpBluetooth8Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_bluetooth_9) {
            return FragmentHelpBluetooth9Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_color_1) {
            return FragmentHelpColor1Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_color_2) {
            return FragmentHelpColor2Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_color_3) {
            return FragmentHelpColor3Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_color_4) {
            return FragmentHelpColor4Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_remote_1) {
            return FragmentHelpRemote1Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_remote_2) {
            return FragmentHelpRemote2Binding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_help_remote_3) {
            return FragmentHelpRemote3Binding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No binding layout has a merge root, so no layout binds several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/item_message_me_0".equals(tag)) {
            return R.layout.item_message_me;
        } else if ("layout/item_message_me_first_0".equals(tag)) {
            return R.layout.item_message_me_first;
        } else if ("layout/item_message_support_0".equals(tag)) {
            return R.layout.item_message_support;
        } else if ("layout/item_message_support_first_0".equals(tag)) {
            return R.layout.item_message_support_first;
        } else if ("layout/fragment_help_wifi_1_0".equals(tag)) {
            return R.layout.fragment_help_wifi_1;
        } else if ("layout/fragment_help_wifi_2_0".equals(tag)) {
            return R.layout.fragment_help_wifi_2;
        } else if ("layout/fragment_help_wifi_3_0".equals(tag)) {
            return R.layout.fragment_help_wifi_3;
        } else if ("layout/fragment_help_wifi_4_0".equals(tag)) {
            return R.layout.fragment_help_wifi_4;
        } else if ("layout/fragment_help_wifi_5_0".equals(tag)) {
            return R.layout.fragment_help_wifi_5;
        } else if ("layout/fragment_help_bluetooth_1_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_1;
        } else if ("layout/fragment_help_bluetooth_2_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_2;
        } else if ("layout/fragment_help_bluetooth_3_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_3;
        } else if ("layout/fragment_help_bluetooth_4_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_4;
        } else if ("layout/fragment_help_bluetooth_5_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_5;
        } else if ("layout/fragment_help_bluetooth_6_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_6;
        } else if ("layout/fragment_help_bluetooth_7_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_7;
        } else if ("layout/fragment_help_bluetooth_8_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_8;
        } else if ("layout/fragment_help_bluetooth_9_0".equals(tag)) {
            return R.layout.fragment_help_bluetooth_9;
        } else if ("layout/fragment_help_color_1_0".equals(tag)) {
            return R.layout.fragment_help_color_1;
        } else if ("layout/fragment_help_color_2_0".equals(tag)) {
            return R.layout.fragment_help_color_2;
        } else if ("layout/fragment_help_color_3_0".equals(tag)) {
            return R.layout.fragment_help_color_3;
        } else if ("layout/fragment_help_color_4_0".equals(tag)) {
            return R.layout.fragment_help_color_4;
        } else if ("layout/fragment_help_remote_1_0".equals(tag)) {
            return R.layout.fragment_help_remote_1;
        } else if ("layout/fragment_help_remote_2_0".equals(tag)) {
            return R.layout.fragment_help_remote_2;
        } else if ("layout/fragment_help_remote_3_0".equals(tag)) {
            return R.layout.fragment_help_remote_3;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }
}
