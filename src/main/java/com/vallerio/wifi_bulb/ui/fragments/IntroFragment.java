/*
 * Hosts the swipeable intro: it inflates the pager layout, binds it and gives the ViewPager an
 * IntroPagerAdapter. The skip button leaves the intro the same way a page's start button does: it
 * opens MainActivity and finishes the current activity.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.adapters.IntroPagerAdapter;

public class IntroFragment extends BaseFragment {

    private IntroPagerAdapter pagerAdapter;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The child fragment manager is passed because the pager's pages are fragments nested
        // inside this one, not in the activity.
        pagerAdapter = new IntroPagerAdapter(getChildFragmentManager());

        // Setting the adapter here relies on ButterKnife.bind having already filled viewPager.
        viewPager.setAdapter(pagerAdapter);
    }

    @OnClick(R.id.skip)
    protected void onSkipClick() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();

    }
}
