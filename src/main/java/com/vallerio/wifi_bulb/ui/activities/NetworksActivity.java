package com.vallerio.wifi_bulb.ui.activities;

import android.os.Bundle;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguredRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.NetworksFragment;
import com.vallerio.wifi_bulb.ui.interfaces.Refreshable;
import com.vallerio.wifi_bulb.util.EventBus;

/**
 * Lets the user give the lamp of the "bulb" extra the home network. The result is OK once the lamp
 * took it; the lamps list also hears it on the bus, with a null lamp when the user left instead.
 */
public class NetworksActivity extends BaseThemeActivity implements Refreshable {
    protected EventBus eventBus;
    private Bulb bulb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
        setContentView(R.layout.activity_networks);

        bulb = (Bulb) getIntent().getSerializableExtra("bulb");
        if (savedInstanceState == null) {
            replaceFragment(NetworksFragment.newInstance(bulb));
        }
    }

    @Override
    public void refresh() {
        eventBus.post(new WifiBulbConfiguredRxEvent(bulb));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        eventBus.post(new WifiBulbConfiguredRxEvent(null));
        super.onBackPressed();
    }
}
