/*
 * Shows one intro page, choosing its layout resource from the id passed to newInstance. onCreate
 * reads the id from the arguments and onCreateView inflates it. onViewCreated binds the optional
 * start button. When that button is present, it opens MainActivity and finishes the current
 * activity.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;

public class IntroContentFragment extends BaseFragment {

    private int layoutResId;

    public static IntroContentFragment newInstance(int layoutResId) {
        Bundle args = new Bundle();
        args.putInt("layout", layoutResId);

        IntroContentFragment f = new IntroContentFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id must have been stored by newInstance, since this reads the arguments without a
        // null check.
        layoutResId = getArguments().getInt("layout");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Optional
    @OnClick(R.id.btn_start)
    protected void goNext() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing removes the intro activity from the back stack, so pressing back from
        // MainActivity does not return to it.
        getActivity().finish();

    }
}
