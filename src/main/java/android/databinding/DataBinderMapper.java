package android.databinding;

import android.view.View;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageMeFirstBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportBinding;
import com.vallerio.wifi_bulb.databinding.ItemMessageSupportFirstBinding;

/**
 * What the data binding build step generates for this app: DataBindingUtil asks it for the
 * binding class of a layout id or of a root view's "layout/..._0" tag. Only the four chat message
 * layouts are binding layouts.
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
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }
}
