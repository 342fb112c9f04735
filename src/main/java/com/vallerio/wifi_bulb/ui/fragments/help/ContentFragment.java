/*
 * Shows one help page whose layout, numeric type and title arrive through the arguments bundle
 * built by newInstance. onCreateView inflates that layout with data binding, binds views with
 * ButterKnife and writes the title. Click handlers marked optional are wired only when their view
 * exists in the inflated layout, so one class serves several page layouts. Those handlers open
 * further ContentFragment pages through addFragment, open a web page, or return to the activity's
 * back handling.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import butterknife.Optional;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.WaitDialogFragment;
import com.vallerio.wifi_bulb.util.IntentUtils;

public class ContentFragment extends WaitDialogFragment {
    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    /**
     * Read from the arguments in onCreateView; callers shown pass 1 for the page opened from the
     * what-is-remote link and 2 for the remote pages.
     */
    private int contentType;

    /**
     * Values go into the arguments bundle so they are still there when the framework re-creates
     * the fragment. The keys "res", "type" and "title" must match the reads in onCreateView.
     */
    public static ContentFragment newInstance(int type, int resLayoutId, String title) {
        Bundle args = new Bundle();
        args.putInt("res", resLayoutId);
        args.putInt("type", type);
        args.putString("title", title);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created through newInstance; without arguments getArguments returns
        // null and the reads below throw.
        Bundle args = getArguments();
        int res = args.getInt("res");
        contentType = args.getInt("type");
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, res, container, false);
        View rootView = binding.getRoot();
        // Binding must happen before the next line reads titleTextView; because txt_title is
        // looked up as optional, every layout passed in must contain it or setText throws.
        ButterKnife.bind(this, rootView);
        titleTextView.setText(args.getString("title"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes taps on empty areas of this page instead of letting them reach
        // views beneath it.
        view.setClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleTextView comes from an optional lookup and is cleared by unbind, so it can be null
        // here.
        if (titleTextView != null) {
            String title = titleTextView.getText().toString();
            switch (contentType) {
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }
            }
        }
    }

    @OnClick(R.id.txt_what_is_remote)
    @Optional
    protected void onWhatIsRemoteClicked() {
        // Opens a type 1 page built from the second Wi-Fi help layout and its matching title
        // string.
        addFragment(ContentFragment.newInstance(1, R.layout.fragment_help_wifi_2, getString(R.string.help_wifi_item_2)));
    }

    @OnClick(R.id.txt_alexa_url)
    @Optional
    protected void onAlexaUrlClicked() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://alexa.amazon.com"));
        // If no installed app can take the VIEW intent, a long toast is shown and nothing is
        // launched.
        if (!IntentUtils.canHandle(getActivity(), browserIntent)) {
            Toast.makeText(getActivity(), R.string.shop_browser_error, Toast.LENGTH_LONG).show();
            return;
        }

        // resolveActivity returns null when no activity would receive the intent; calling
        // startActivity then would throw ActivityNotFoundException.
        if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(browserIntent);
        } else {
            Toast.makeText(getActivity(), R.string.error_no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.txt_how_connect_remote)
    @Optional
    protected void onHowConnectRemoteClicked() {
        addFragment(ContentFragment.newInstance(2, R.layout.fragment_help_remote_2, getString(R.string.help_amazon_item_2)));
    }

    @OnClick(R.id.txt_how_control_groups)
    @Optional
    protected void onHowControlRemoteGroupsClicked() {
        addFragment(ContentFragment.newInstance(2, R.layout.fragment_help_remote_3, getString(R.string.help_amazon_item_3)));
    }

    /**
     * btn_back is bound with a required lookup, so every layout this fragment inflates must
     * contain it.
     */
    @OnClick(R.id.btn_back)
    protected void onBackPressed() {
        getActivity().onBackPressed();
    }
}
