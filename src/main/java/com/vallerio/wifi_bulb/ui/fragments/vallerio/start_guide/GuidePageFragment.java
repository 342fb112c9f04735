/*
 * Shows one page of a start guide, chosen by an index that newInstance stores in the arguments and
 * onCreate reads back. Views are bound in onCreateView and filled in onViewCreated, so the index
 * is already known when showPage runs. Pages 0 to 3 load a drawable into the image through Glide.
 * Page 4 hides the image and shows a button whose clicks go to the hosting context when that
 * context implements GuideActionListener.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.start_guide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallerio.wifi_bulb.R;

public class GuidePageFragment extends Fragment {

    @BindView(R.id.target)
    protected ImageView targetView;

    @BindView(R.id.btn_action)
    protected TextView btnActionView;

    /**
     * Stays 0 when the fragment has no arguments, so the first page is shown.
     */
    private int pagePosition = 0;

    private GuideActionListener actionListener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and the page-4
        // button then does nothing.
        if (context instanceof GuideActionListener) {
            actionListener = (GuideActionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pagePosition = getArguments().getInt("page_position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_guide_item, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage();
    }

    private void showPage() {
        // FIT_CENTER is the default for every image page; only page 0 switches to FIT_XY below.
        targetView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        @DrawableRes int resource = R.drawable.sg_screen_1;
        // Any index outside 0 to 4 matches no case and keeps both defaults, so position 7 loads
        // sg_screen_1 with FIT_CENTER.
        switch (pagePosition) {
            case 0:
                targetView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 1:
                resource = R.drawable.sg_screen_2;
                break;
            case 2:
                resource = R.drawable.sg_screen_3;
                break;
            case 3:
                resource = R.drawable.sg_screen_4;
                break;
            case 4:
                showActionButton();
                // Returns early so no image is loaded for the button page.
                return;
        }
        loadImage(resource);
    }

    private void showActionButton() {
        targetView.setVisibility(View.GONE);
        btnActionView.setVisibility(View.VISIBLE);
        btnActionView.setOnClickListener(v -> {
            if(actionListener != null) {
                actionListener.onActionClick();
            }
        });
    }

    private void loadImage(@DrawableRes int resource) {
        Glide.with(targetView.getContext())
                .load(resource)
                .into(targetView);
    }


    /**
     * The "page_position" key must match the one read in onCreate, or every page falls back to
     * index 0.
     */
    public static GuidePageFragment newInstance(int position) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the hosting context to react to the button on page 4.
     */
    public interface GuideActionListener {
        void onActionClick();
    }
}
