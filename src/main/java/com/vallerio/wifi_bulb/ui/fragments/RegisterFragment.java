/*
 * Collects four registration fields, checks that none is empty and posts them with Retrofit
 * through AmazonCustomerClient's addAmazonCustomer call, showing a progress bar while the request
 * runs. The request's callback can arrive after the fragment has left its activity, so both
 * outcomes check isAdded before touching views or resources. A non-successful HTTP status and a
 * transport failure both end in the same error toast. Only a successful response opens the
 * confirmation dialog.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.web.AmazonCustomerClient;
import com.vallerio.wifi_bulb.web.model.AddCustomerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that collects first name, last name, email and order id and submits them through
 * AmazonCustomerClient. Views are bound in onViewCreated, not onCreateView.
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Set by RegisterFragment_ViewBinding during ButterKnife.bind and reset to null by its unbind,
     * so these fields are usable only between those two calls.
     */
    @BindView(R.id.edit_first_name) protected EditText firstNameEditText;
    @BindView(R.id.input_first_name) protected TextInputLayout firstNameInputLayout;

    @BindView(R.id.edit_last_name) protected EditText lastNameEditText;
    @BindView(R.id.input_last_name) protected TextInputLayout lastNameInputLayout;

    @BindView(R.id.edit_email) protected EditText emailEditText;
    @BindView(R.id.input_email) protected TextInputLayout emailInputLayout;

    @BindView(R.id.edit_order_id) protected EditText orderIdEditText;
    @BindView(R.id.input_order_id) protected TextInputLayout orderIdInputLayout;

    @BindView(R.id.img_shadow) protected ImageView shadowImageView;
    @BindView(R.id.progress_bar) protected ProgressBar progressBar;
    @BindView(R.id.toolbar) protected ViewGroup toolbarLayout;

    public RegisterFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument returns the inflated view without attaching it to container; the
        // fragment manager attaches it itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before applyTheme, which reads toolbarLayout and shadowImageView;
        // calling applyTheme first would hit null fields.
        ButterKnife.bind(this, view);

        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen logs the view again.
        logEventWithExtra("view", "screen", "Register Bulb screen", "");
    }

    @OnClick(R.id.btn_register)
    protected void onRegisterClick(){
        logEvent("click", "button", "Register Button");
        // The non-short-circuit & runs hasText on all four fields even after one fails. The branch
        // is taken only when every field has at least one character, so a field holding only
        // spaces counts as filled.
        if (hasText(firstNameEditText, firstNameInputLayout)
                & hasText(lastNameEditText, lastNameInputLayout)
                & hasText(emailEditText, emailInputLayout)
                & hasText(orderIdEditText, orderIdInputLayout)
                ){
            String firstName = firstNameEditText.getText().toString();
            String lastName = lastNameEditText.getText().toString();
            String email = emailEditText.getText().toString();
            String orderId = orderIdEditText.getText().toString();
            // Shown before the request is enqueued and hidden again by whichever callback runs.
            progressBar.setVisibility(View.VISIBLE);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse or onFailure on the main thread, where the views can be touched.
            AmazonCustomerClient.getApi().addAmazonCustomer(firstName, lastName, email, orderId).enqueue(new Callback<AddCustomerResponse>() {
                @Override
                public void onResponse(Call<AddCustomerResponse> call, Response<AddCustomerResponse> response) {
                    // Skips all UI work if the fragment was detached while the request ran, since
                    // getActivity and getString need an attached fragment.
                    if(isAdded()){
                        progressBar.setVisibility(View.INVISIBLE);
                        // isSuccessful is false for any status outside 200 to 299, so for example
                        // a 500 reply shows the generic error toast instead of the dialog.
                        if (!response.isSuccessful()) {
                            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The dialog only confirms; OK dismisses it, and the entered text stays in
                        // the fields.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.register_dialog_success_title)
                                .content(R.string.register_dialog_success_content)
                                .positiveText(android.R.string.ok)
                                .onPositive((dialog1, action) -> dialog1.dismiss())
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<AddCustomerResponse> call, Throwable t) {
                    if(isAdded()){
                        progressBar.setVisibility(View.INVISIBLE);
                        // Reached for network errors and exceptions, as opposed to HTTP error
                        // statuses, which onResponse handles.
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Shown when at least one of the four fields is empty; nothing is sent.
            Toast.makeText(getActivity(), R.string.error_cant_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick(){
        getActivity().onBackPressed();
    }

    @Override
    public String getClassName() {
        return "Register Bulb screen";
    }

    /**
     * Returns false only for zero-length text; for example " " yields true.
     */
    protected boolean hasText(EditText editText, TextInputLayout layout){
        if (editText.getText().length() == 0){
            return false;
        }

        return true;
    }

    protected void applyTheme(){
        // Theme 0 picks day resources and theme 1 picks night resources; any other value leaves
        // the current backgrounds unchanged. getTheme is read again for the second check.
        if(ThemeManager.getTheme() == 0){
            getView().setBackgroundResource(R.color.dayBackground);
            toolbarLayout.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
        }
        if(ThemeManager.getTheme() == 1){
            getView().setBackgroundResource(R.color.nightBackground);
            toolbarLayout.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
        }
    }
}
