/*
 * Shows one image, loaded from a URL, on a themed screen with a spinner and a back button.
 * newInstance stores the URL under "url", and onCreate reads it back. onCreateView inflates the
 * layout and binds the views. onActivityCreated then applies the day or night theme, shows the
 * spinner and starts a Glide bitmap load. The load's callbacks hide the spinner and, on success,
 * put the bitmap into the preview. The back button logs the click and hands off to the activity's
 * back handling.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class ImageFragment extends WaitDialogFragment {

    /**
     * Filled only from the "url" argument in onCreate; it stays null when the fragment has no
     * arguments.
     */
    private String imageUrl;

    @BindView(R.id.img_preview)
    protected ImageView previewImageView;

    @BindView(R.id.img_shadow1)
    protected ImageView shadowImageView;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    /**
     * Building the fragment through this factory is how the URL reaches onCreate, because the
     * Bundle survives fragment re-creation while a constructor argument would not.
     */
    public static ImageFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageUrl = getArguments().getString("url");
        } else {
            // With no arguments there is no image to show, so the fragment asks the activity to go
            // back instead of loading.
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, vView);

        return vView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Theming here, not in onCreate, matters because applyTheme() uses getView(), which is
        // only set once onCreateView has returned.
        applyTheme();

        // The spinner stays visible until the image arrives or fails to load.
        progressBar.setVisibility(View.VISIBLE);

        // Loading into a SimpleTarget instead of straight into the ImageView is what lets both
        // callbacks hide the spinner before the bitmap is placed by hand.
        Glide.with(getActivity())
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        progressBar.setVisibility(View.INVISIBLE);
                        previewImageView.setImageBitmap(resource);
                    }
                });
    }


    /**
     * The theme id passed in is ignored; the no-argument overload reads the current value from
     * ThemeManager itself.
     */
    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        logEvent("click", "button", "Back Button");

        getActivity().onBackPressed();
    }


    /**
     * Any theme value other than 0 falls through to the night resources, including values that are
     * neither day nor night.
     */
    private void applyTheme() {

        // 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);

            shadowImageView.setImageResource(R.drawable.shadow_white);

        } else {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);

            shadowImageView.setImageResource(R.drawable.shadow_dark);
        }
    }

    @Override
    public String getClassName() {
        return "Screen image";
    }
}
