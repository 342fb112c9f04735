/*
 * Shows a web page inside a fragment under a toolbar label, with both taken from intent extras.
 * onCreate reads the extras, sets the label and opens the web fragment in the container. onStart
 * asks that fragment to load the URL, so the page reloads each time the activity starts.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.web.VallerioWebFragment;

public class VallerioWebActivity extends BaseActivity {

    public static final String TAG = "VallerioWebActivity";

    @BindView(R.id.text_label)
    protected TextView labelTextView;

    private String label;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the layout is bound, so label and url are set when they are
        // shown and loaded. Missing extras leave them null.
        readArguments();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_web_vallerio);
        ButterKnife.bind(this);

        showLabel();
        showWebFragment();
    }

    private void readArguments() {
        Intent intent = getIntent();

        label = intent.getStringExtra("activity label");
        url = intent.getStringExtra("url");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate has opened the fragment. If findFragment still returns null,
        // loadUrl returns without loading.
        loadUrl();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    private void showLabel() {
        labelTextView.setText(label);
    }

    private void showWebFragment() {
        openFragment(R.id.container, getWebFragment(), null, VallerioWebFragment.class.getCanonicalName(),
                VallerioWebFragment.class.getSimpleName(), null);
    }

    private VallerioWebFragment getWebFragment() {
        return findFragment(VallerioWebFragment.class);
    }

    private void loadUrl() {
        if (getWebFragment() == null) {
            return;
        }
        getWebFragment().loadUrl(url);
    }
}
