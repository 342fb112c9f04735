/*
 * A fragment holding a single WebView that loads whatever URL a caller passes to loadUrl. The
 * layout is inflated in onCreateView and its view bound in onViewCreated.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class VallerioWebFragment extends BaseFragment {

    @BindView(R.id.web_view)
    protected WebView webView;

    @Override
    public void setHost(Host host) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }


    /**
     * Valid only after onViewCreated has bound webView; before that the field is null.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
