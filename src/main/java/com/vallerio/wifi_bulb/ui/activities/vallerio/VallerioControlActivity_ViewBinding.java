/*
 * Looks up the views of VallerioControlActivity's layout by id, stores them in the activity's
 * fields and wires seven of them to the activity's click handlers through debouncing listeners.
 * The constructor does all of this in one pass: each required view is found, cast to its field's
 * type and, if it is clickable, also remembered in a private field of this binding. unbind() later
 * uses those remembered views to detach the listeners, so the activity no longer holds on to its
 * layout.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Binds VallerioControlActivity's layout into its fields and routes clicks to its handlers.
 * unbind() reverses every assignment made here.
 */
public class VallerioControlActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields and handlers are bound; unbind() reads it back to null those
     * fields.
     */
    private VallerioControlActivity target;

    /**
     * Each clickable view is kept here as well as in the activity, so unbind() can still remove
     * its listener after the activity's fields have been nulled.
     */
    private View moodsView;
    private View functionsView;
    private View playlistView;
    private View microphoneView;
    private View addView;
    private View backView;
    private View onOffView;

    public VallerioControlActivity_ViewBinding(final VallerioControlActivity target, View source) {
        this.target = target;

        View view;
        // Utils throws IllegalStateException naming the quoted field when the id is absent or the
        // view has another type, so a layout missing any of these views fails at bind time rather
        // than later.
        target.switchersConstraintLayout = Utils.findRequiredViewAsType(source, R.id.additional_switchers_group, "field 'switchersConstraintLayout'", ConstraintLayout.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.btn_moods, "field 'moodsSwitcherButton' and method 'onMoodsClicked'");
        target.moodsSwitcherButton = Utils.castView(view, R.id.btn_moods, "field 'moodsSwitcherButton'", Button.class);
        moodsView = view;
        // Clicks that arrive before the listener's reset, posted to the main thread, has run are
        // ignored, so a rapid double tap reaches onMoodsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoodsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_functions, "field 'functionsSwitcherButton' and method 'onFunctionsClicked'");
        target.functionsSwitcherButton = Utils.castView(view, R.id.btn_functions, "field 'functionsSwitcherButton'", Button.class);
        functionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunctionsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_playlist, "field 'playlistSwitcherButton' and method 'onPlaylistClicked'");
        target.playlistSwitcherButton = Utils.castView(view, R.id.btn_playlist, "field 'playlistSwitcherButton'", Button.class);
        playlistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlaylistClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_microphone, "field 'microphoneSwitcherButton' and method 'onMicrophoneClicked'");
        target.microphoneSwitcherButton = Utils.castView(view, R.id.btn_microphone, "field 'microphoneSwitcherButton'", Button.class);
        microphoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onMicrophoneClicked();
            }
        });
        // Bound without a listener; the activity only receives the view.
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
        view = Utils.findRequiredView(source, R.id.btn_toolbar_back, "field 'backImageButton' and method 'onBackClicked'");

        target.backImageButton = Utils.castView(view, R.id.btn_toolbar_back, "field 'backImageButton'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_toolbar_add, "field 'addImageButton' and method 'onAddClicked'");
        target.addImageButton = Utils.castView(view, R.id.btn_toolbar_add, "field 'addImageButton'", ImageButton.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_on_off, "field 'onOffSwitch' and method 'onOnOffClicked'");
        target.onOffSwitch = Utils.castView(view, R.id.switch_on_off, "field 'onOffSwitch'", SwitchCompat.class);
        onOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to SwitchCompat for the handler's parameter and
                // throws IllegalStateException naming doClick and onOnOffClicked on a wrong type;
                // here it is the same view already cast at binding, so the cast holds.
                target.onOnOffClicked(Utils.castParam(v, "doClick", 0, "onOnOffClicked", 0, SwitchCompat.class));
            }
        });
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'labelTextView'", TextView.class);
    }


    /**
     * Nulls the activity's fields first, then detaches each listener and drops the remembered
     * view. It may run only once: a second call reaches setOnClickListener on a view field that is
     * already null and throws NullPointerException.
     */
    public void unbind() {
        VallerioControlActivity target = this.target;
        target.switchersConstraintLayout = null;
        target.moodsSwitcherButton = null;
        target.functionsSwitcherButton = null;
        target.playlistSwitcherButton = null;
        target.microphoneSwitcherButton = null;
        target.bottomNavigationView = null;
        target.backImageButton = null;
        target.addImageButton = null;
        target.onOffSwitch = null;
        target.labelTextView = null;
        this.moodsView.setOnClickListener(null);
        moodsView = null;
        this.functionsView.setOnClickListener(null);
        functionsView = null;
        this.playlistView.setOnClickListener(null);
        playlistView = null;
        this.microphoneView.setOnClickListener(null);
        microphoneView = null;
        this.backView.setOnClickListener(null);
        backView = null;
        this.addView.setOnClickListener(null);
        addView = null;
        this.onOffView.setOnClickListener(null);
        onOffView = null;
    }
}
