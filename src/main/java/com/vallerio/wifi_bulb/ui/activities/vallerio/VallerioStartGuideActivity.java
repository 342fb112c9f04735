/*
 * Runs the start guide as a pager of guide pages, with a subtitle that follows the selected page.
 * The subtitles come from a string array resource, and the page index selects the entry. A page's
 * action button (through GuideActionListener) or the back key opens the main screen and closes the
 * guide.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.adapters.GuidePagerAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.start_guide.GuidePageFragment;

public class VallerioStartGuideActivity extends AppCompatActivity implements GuidePageFragment.GuideActionListener {

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.guide_subtitle)
    protected TextView subtitleView;

    private String[] pageSubtitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorStartGuideBackground);
        setContentView(R.layout.activity_start_guide_vallerio);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ButterKnife.bind(this);

        pageSubtitles = getResources().getStringArray(R.array.guide_subtitles);
        // The first subtitle is set by hand because onPageSelected fires only on a change. The
        // array needs one entry per adapter page, or the lookup goes out of bounds.
        subtitleView.setText(pageSubtitles[0]);

        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                subtitleView.setText(pageSubtitles[i]);
            }
        });
    }

    @Override
    public void onActionClick() {
        goToMain();
    }

    /**
     * Back does not return to the previous screen. It leaves the guide for the main screen, as the
     * action button does.
     */
    @Override
    public void onBackPressed() {
        goToMain();
    }

    private void goToMain() {
        startActivity(new Intent(VallerioStartGuideActivity.this, VallerioMainActivity.class));
        finish();
    }
}
