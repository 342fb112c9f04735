/*
 * Shows three product promotions, each with two clickable views that open that product's web page
 * in whatever app can view it, plus a button that opens the preferences screen. Every buy click is
 * logged. The first click that actually launches a page is also recorded once, through a stored
 * flag. Colours are set from ThemeManager's day or night value right after the views are bound.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.IntentUtils;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class ShopFragment extends WaitDialogFragment {

    public static final String TAG = ShopFragment.class.getName();

    @BindView(R.id.toolbar) protected ViewGroup toolbarLayout;
    @BindView(R.id.container_prom1) protected ViewGroup prom1Layout;
    @BindView(R.id.container_prom2) protected ViewGroup prom2Layout;
    @BindView(R.id.prom3) protected ViewGroup prom3Layout;
    @BindView(R.id.txt_title1) protected TextView title1TextView;
    @BindView(R.id.txt_title2) protected TextView title2TextView;
    @BindView(R.id.txt_title3) protected TextView title3TextView;
    @BindView(R.id.txt_specs1) protected TextView specs1TextView;
    @BindView(R.id.txt_specs2) protected TextView specs2TextView;
    @BindView(R.id.txt_specs3) protected TextView specs3TextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after inflation, so applyTheme on the next line can use both the
        // bound fields and getView().
        ButterKnife.bind(this, view);
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so coming back to this screen is counted again.
        logEventWithExtra("view", "screen", "Shop", "");
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    protected void applyTheme() {
        // Theme 0 sets day colours with black titles and theme 1 sets night colours with white
        // titles; other values change nothing. Each of the three promotions gets the same three
        // settings: card background, title colour and specs colour.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);

            toolbarLayout.setBackgroundResource(R.color.dayItemBackground);

            prom1Layout.setBackgroundResource(R.color.dayItemBackground);
            title1TextView.setTextColor(getResources().getColor(android.R.color.black));
            specs1TextView.setTextColor(getResources().getColor(R.color.dayTextColor));

            prom2Layout.setBackgroundResource(R.color.dayItemBackground);
            title2TextView.setTextColor(getResources().getColor(android.R.color.black));
            specs2TextView.setTextColor(getResources().getColor(R.color.dayTextColor));

            prom3Layout.setBackgroundResource(R.color.dayItemBackground);
            title3TextView.setTextColor(getResources().getColor(android.R.color.black));
            specs3TextView.setTextColor(getResources().getColor(R.color.dayTextColor));
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);

            toolbarLayout.setBackgroundResource(R.color.nightItemBackground);

            prom1Layout.setBackgroundResource(R.color.nightItemBackground);
            title1TextView.setTextColor(getResources().getColor(android.R.color.white));
            specs1TextView.setTextColor(getResources().getColor(R.color.nightTextColor));

            prom2Layout.setBackgroundResource(R.color.nightItemBackground);
            title2TextView.setTextColor(getResources().getColor(android.R.color.white));
            specs2TextView.setTextColor(getResources().getColor(R.color.nightTextColor));

            prom3Layout.setBackgroundResource(R.color.nightItemBackground);
            title3TextView.setTextColor(getResources().getColor(android.R.color.white));
            specs3TextView.setTextColor(getResources().getColor(R.color.nightTextColor));
        }
    }

    @OnClick(R.id.btn_preferences)
    protected void onPreferencesClicked() {
        addFragment(new PreferencesFragment());
    }

    /**
     * The text link and the shop button of the first promotion both land here. The second and
     * third handlers follow the same steps with their own page.
     */
    @OnClick({R.id.txt_amazon1, R.id.btn_shop1})
    protected void onShop1Click() {
        logEvent("click", "menu", "Buy Bulb");
        // canHandle is checked before starting, so a device with no app able to view the page gets
        // a long toast instead of a launch attempt. The first-click flag is set only when the page
        // is really opened.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://www.amazon.com/Lucero-Smart-Light-Bulb-80W-Equivalent/dp/B01C6G15NG/"));
        if (!IntentUtils.canHandle(getActivity(), intent)) {
            Toast.makeText(getActivity(), R.string.shop_browser_error, Toast.LENGTH_LONG).show();
        } else {
            markBuyFirstClicked();
            startActivity(intent);
        }
    }

    @OnClick({R.id.txt_amazon2, R.id.btn_shop2})
    protected void onShop2Click() {
        // Same flow as onShop1Click with the second product's page. The logged label is identical
        // for all three handlers, so these events don't tell the products apart.
        logEvent("click", "menu", "Buy Bulb");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://www.amazon.com/dp/B01A85LTQU/"));
        if (!IntentUtils.canHandle(getActivity(), intent)) {
            Toast.makeText(getActivity(), R.string.shop_browser_error, Toast.LENGTH_LONG).show();
        } else {
            markBuyFirstClicked();
            startActivity(intent);
        }
    }

    @OnClick({R.id.txt_amazon3, R.id.btn_shop3})
    protected void onShop3Click() {
        // Same flow again, for the third product's page.
        logEvent("click", "menu", "Buy Bulb");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://www.amazon.com/dp/B01F18FF50/"));
        if (!IntentUtils.canHandle(getActivity(), intent)) {
            Toast.makeText(getActivity(), R.string.shop_browser_error, Toast.LENGTH_LONG).show();
        } else {
            markBuyFirstClicked();
            startActivity(intent);
        }
    }

    /**
     * The stored flag makes BuyFirstClicked fire once across all three products. The first
     * successful click logs it and sets the flag; later clicks from any promotion find it set and
     * skip. Example: opening shop 2 and then shop 1 gives one BuyFirstClicked entry, from shop 2.
     */
    private void markBuyFirstClicked() {
        if (!AppPrefs.isBuyClicked(getActivity())) {
            EventLogger.logEvent("BuyFirstClicked");
            AppPrefs.setBuyClicked(getActivity(), true);
        }
    }

    @Override
    public String getClassName() {
        return "Shop screen";
    }
}
