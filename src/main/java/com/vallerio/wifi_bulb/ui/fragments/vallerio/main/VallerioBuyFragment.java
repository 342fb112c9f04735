/*
 * Shows a shop screen with two order buttons, whose click handlers are bound through the generated
 * view binding in onViewCreated. Each handler records analytics events and then opens its fixed
 * shop address in whatever app handles a view intent. When no installed app can handle the
 * address, a long toast is shown instead of starting an activity.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.IntentUtils;

public class VallerioBuyFragment extends BaseFragment {

    public static final String TAG = VallerioBuyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void setHost(Host host) {

    }

    @OnClick(R.id.button_order_on_amazon_2)
    protected void onBuyWifiClick() {
        openUrl("http://shop.example/upbxV");
    }

    @OnClick(R.id.button_order_on_amazon_3)
    protected void onBuyBluetoothClick() {
        openUrl("http://shop.example/FtWNs");
    }

    private void openUrl(String url) {
        // Both buttons log under the same "Buy Bulb" name, so these events do not tell which
        // button was pressed.
        logEventWithExtra("click", "button", "Buy Bulb", TAG);
        EventLogger.logEvent("Buy Bulb");

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Checking first keeps startActivity from throwing when no activity resolves the intent;
        // the analytics events above are still logged in that case.
        if (!IntentUtils.canHandle(getActivity(), intent)) {
            Toast.makeText(getActivity(), R.string.shop_browser_error, Toast.LENGTH_LONG).show();
            return;
        }

        startActivity(intent);
    }
}
