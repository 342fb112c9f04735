/*
 * Shows a fixed layout saying a bulb could not be reached, with an OK button and a how-to link,
 * and forwards each tap to an optional callback. The constructor's ButterKnife binding wires both
 * taps to onOk and onHowTo, and each handler looks up its listener through a weak reference.
 * Listeners can be set at any time after construction. A tap with no listener set, or whose
 * listener has been collected, does nothing.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

import java.lang.ref.WeakReference;

public class VallerioCouldNotConnectToBulbDialog extends MaterialDialog {

    public VallerioCouldNotConnectToBulbDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_could_not_connect_lamp, false));
        // Must come after super, since getCustomView returns the inflated layout that the binding
        // searches.
        ButterKnife.bind(this, getCustomView());
    }

    /**
     * Weak references: the caller must keep its own strong reference to a listener, or it can be
     * collected and taps then go nowhere.
     */
    private WeakReference<OkListener> okListener;
    private WeakReference<HowToListener> howToListener;

    public interface OkListener {
        void onOkClicked();
    }

    public interface HowToListener {
        void onHowToClicked();
    }

    @OnClick(R.id.button_ok)
    protected void onOk(View view) {
        if (okListener == null)
            return;

        OkListener listener = okListener.get();
        if (listener == null)
            return;

        listener.onOkClicked();
    }

    @OnClick(R.id.text_howto)
    protected void onHowTo(View view) {
        if (howToListener == null)
            return;

        HowToListener listener = howToListener.get();
        if (listener == null)
            return;

        listener.onHowToClicked();
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = new WeakReference<>(okListener);
    }

    public OkListener getOkListener() {
        if (okListener == null)
            return null;

        return okListener.get();
    }

    public void setHowToListener(HowToListener howToListener) {
        this.howToListener = new WeakReference<>(howToListener);
    }

    public HowToListener getHowToListener() {
        if (howToListener == null)
            return null;

        return howToListener.get();
    }
}
