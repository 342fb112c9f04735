/*
 * Two lookups share the help-page arrays. getLayoutId turns a root view's tag into a layout id,
 * and getDataBinder turns a layout id into a binding, trying the four chat rows first and then
 * scanning the help pages. convertBrIdToString names a variable id from a fixed list. None of
 * these change any state after the class loads, so they can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.databinding.HelpPageBinding;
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

    /**
     * convertBrIdToString uses a variable id as an index into this array, so id 3 names "message"
     * and id 0 names "_all".
     */
    private static final String[] BR_NAMES = {"_all", "background", "dateFormat", "message", "theme", "timeFormat"};

    /** The help pages ContentFragment inflates, and at the same index each one's layout name. */
    private static final int[] HELP_PAGES = {
        R.layout.fragment_help_wifi_1, R.layout.fragment_help_wifi_2, R.layout.fragment_help_wifi_3,
        R.layout.fragment_help_wifi_4, R.layout.fragment_help_wifi_5,
        R.layout.fragment_help_bluetooth_1, R.layout.fragment_help_bluetooth_2,
        R.layout.fragment_help_bluetooth_3, R.layout.fragment_help_bluetooth_4,
        R.layout.fragment_help_bluetooth_5, R.layout.fragment_help_bluetooth_6,
        R.layout.fragment_help_bluetooth_7, R.layout.fragment_help_bluetooth_8,
        R.layout.fragment_help_bluetooth_9, R.layout.fragment_help_color_1,
        R.layout.fragment_help_color_2, R.layout.fragment_help_color_3,
        R.layout.fragment_help_color_4, R.layout.fragment_help_remote_1,
        R.layout.fragment_help_remote_2, R.layout.fragment_help_remote_3
    };
    /**
     * This array must keep the same length and order as HELP_PAGES. Both loops index it with i
     * below HELP_PAGES.length, so a shorter array throws ArrayIndexOutOfBoundsException. A
     * different order hands HelpPageBinding.bind the wrong name, and bind then throws because the
     * view's tag doesn't match.
     */
    private static final String[] HELP_PAGE_NAMES = {
        "fragment_help_wifi_1", "fragment_help_wifi_2", "fragment_help_wifi_3",
        "fragment_help_wifi_4", "fragment_help_wifi_5", "fragment_help_bluetooth_1",
        "fragment_help_bluetooth_2", "fragment_help_bluetooth_3", "fragment_help_bluetooth_4",
        "fragment_help_bluetooth_5", "fragment_help_bluetooth_6", "fragment_help_bluetooth_7",
        "fragment_help_bluetooth_8", "fragment_help_bluetooth_9", "fragment_help_color_1",
        "fragment_help_color_2", "fragment_help_color_3", "fragment_help_color_4",
        "fragment_help_remote_1", "fragment_help_remote_2", "fragment_help_remote_3"
    };

    public DataBinderMapper() {
    }

    /**
     * Each chat row has its own binding class. Every help page shares HelpPageBinding, which gets
     * the page's name so it can check the root's tag. A layout that is in neither group returns
     * null.
     */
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
        // This is a linear scan of 21 entries. The index found here also picks the name passed to
        // bind.
        for (int i = 0; i < HELP_PAGES.length; i++) {
            if (layoutId == HELP_PAGES[i]) return HelpPageBinding.bind(view, bindingComponent, HELP_PAGE_NAMES[i]);
        }
        return null;
    }

    /**
     * No binding layout has a merge root, so no layout binds several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A tag that matches nothing, including a null tag, falls through to 0. Each help-page tag is
     * rebuilt from its name on every call. For example, "layout/fragment_help_color_2_0" matches
     * at i = 15 and returns R.layout.fragment_help_color_2.
     */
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
        for (int i = 0; i < HELP_PAGES.length; i++) {
            if (("layout/" + HELP_PAGE_NAMES[i] + "_0").equals(tag)) return HELP_PAGES[i];
        }
        return 0;
    }

    /**
     * A negative id or an id past the end gives null instead of throwing. For example, 5 gives
     * "timeFormat" and 6 gives null.
     */
    String convertBrIdToString(int id) {
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }
}
