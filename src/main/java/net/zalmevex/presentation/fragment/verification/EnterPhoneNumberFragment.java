/*
 * Handles the phone-number entry step of the verification flow, hosted by VerificationActivity. A
 * presenter built from two use cases fills the form through renderForm and showPhoneNumber, then
 * validates what the user submits and calls back onSubmitted, which moves on to reverse or forward
 * verification through AppNavigator. The chosen country is held in phoneNumberRegionModel, set
 * from the presenter's data or from the country picker's result, and submit does nothing until it
 * is set. The host's back navigation is enabled once the activity is created and disabled when a
 * number is submitted.
 */
package net.zalmevex.presentation.fragment.verification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.api.ZalmevexApiImpl;
import net.zalmevex.data.ApiConfig;
import net.zalmevex.domain.interactor.EnterPhoneNumber;
import net.zalmevex.domain.interactor.screen.SeeEnterPhoneNumberScreen;
import net.zalmevex.fragments.BaseFragment;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.verification.EnterPhoneNumberPresenter;
import net.zalmevex.presentation.verification.VerificationActivity;
import net.zalmevex.presentation.view.verification.EnterPhoneNumberView;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.ui.loading.LoadingDialog;
import net.zalmevex.util.PhoneNumberFormatter;
import net.zalmevex.util.AppSettings;
import net.zalmevex.util.PhoneNumberRegionModel;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.ThreadExecutors;
import net.zalmevex.util.executor.UiThread;

public class EnterPhoneNumberFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, EnterPhoneNumberView {
    public static final String PHONE_VIEW_TRANSITION = "ENTER_PHONE_VIEW";
    public static final String TAG = EnterPhoneNumberFragment.class.getSimpleName();
    /**
     * Request code handed to the country picker and matched in onActivityResult.
     */
    private static final int REQUEST_PICK_COUNTRY = 100;

    /**
     * These public fields are filled by EnterPhoneNumberFragment$$ViewBinder during
     * ButterKnife.bind in onCreateView.
     */
    @Bind(R.id.chk_reverse_verification)
    public CheckBox checkBoxReverseVerification;
    @Bind(R.id.registration_phone)
    public EditText phoneNumberView;
    @Bind(R.id.country_title)
    public TextView countryTitle;
    @Bind(R.id.phone_number_prefix)
    public TextView phoneCountryCode;
    @Bind(R.id.registration_submit_data)
    public Button submitButton;
    @Bind(R.id.phone_number_message)
    public TextView message;
    private EnterPhoneNumberPresenter presenter;
    private LoadingDialog loadingDialog;
    private InputMethodManager methodManager;
    private VerificationActivity parentActivity;
    /**
     * Null until the presenter or the country picker supplies a region; submit does nothing while
     * it is null.
     */
    private PhoneNumberRegionModel phoneNumberRegionModel;

    public static EnterPhoneNumberFragment createInstance() {
        return new EnterPhoneNumberFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUseCases();
        // The options menu, whose verify item calls submit, is shown only when the resource flags
        // a small device.
        setHasOptionsMenu(getResources().getBoolean(R.bool.is_small_device));
        methodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast requires VerificationActivity as host; any other host throws ClassCastException
        // here.
        parentActivity = (VerificationActivity) getActivity();
    }

    /**
     * Both use cases share one thread executor and one UiThread. The presenter gets this fragment
     * as its view, so its callbacks land on the EnterPhoneNumberView methods below.
     */
    protected void initializeUseCases() {
        ThreadExecutor threadExecutor = ThreadExecutors.getInstance();
        UiThread uiThread = new UiThread();

        EnterPhoneNumber enterPhoneNumberUsecase =
                new EnterPhoneNumber(
                        threadExecutor,
                        uiThread,
                        ZalmevexApiImpl.getInstance(
                                getApp(),
                                new ApiConfig()));

        SeeEnterPhoneNumberScreen seeScreenUsecase =
                new SeeEnterPhoneNumberScreen(
                        threadExecutor,
                        uiThread,
                        getApp());
        presenter = new EnterPhoneNumberPresenter(
                enterPhoneNumberUsecase,
                seeScreenUsecase, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_enter_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The reverse-verification checkbox is hidden, yet submit and onSubmitted still read its
        // checked state.
        checkBoxReverseVerification.setVisibility(View.GONE);
        phoneCountryCode.setOnClickListener(this);
        countryTitle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneNumberView.setOnEditorActionListener(this);
        // Runs after the views are bound and the listeners set, since the presenter's callbacks
        // write into those views.
        presenter.initialize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((View) phoneNumberView.getParent()).setTransitionName(PHONE_VIEW_TRANSITION);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentLogoEnabled();
        parentActivity.setCanGoBack(true);
    }

    /**
     * Acts only when some view has focus: it clears that focus and hides the soft keyboard through
     * the phone field's window token.
     */
    protected void hideKeyboard() {
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
            methodManager.hideSoftInputFromWindow(phoneNumberView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    protected void showKeyboard() {
        methodManager.showSoftInput(phoneNumberView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.registration, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_verify:
                submit();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void renderForm(Pair<PhoneNumberRegionModel, VerifyModel> verification) {
        showPhoneNumber(verification.first);

        // The info text depends on AppSettings.smsSupported.
        if (!AppSettings.getInstance(getApp()).smsSupported) {
            message.setText(R.string.no_sms_supported_message);
        } else {
            message.setText(R.string.registration_info);
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        DialogHelper.show(getActivity(), R.string.attention, errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the dialog button asks the presenter to show its retry state.
                presenter.showViewRetry();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_submit_data:
                submit();
                break;

            case R.id.country_title:
            case R.id.phone_number_prefix:
                AppNavigator.openCountryPicker(phoneNumberRegionModel, this, REQUEST_PICK_COUNTRY);
                break;
        }
    }

    /**
     * Does nothing until a region is known. Otherwise it disables back navigation on the host,
     * normalizes the typed number and passes it to the presenter with the region code, the reverse
     * flag and the phone field's id.
     */
    protected void submit() {
        if (phoneNumberRegionModel != null) {
            parentActivity.setCanGoBack(false);
            String normalizedNumber = phoneNumberView.getText().toString().trim();
            // A leading "00" becomes "+": " 0049 1512345678" trims to "0049 1512345678" and
            // becomes "+49 1512345678". replaceFirst hits the leading pair because startsWith has
            // just checked it.
            if (normalizedNumber.startsWith("00")) {
                normalizedNumber = normalizedNumber.replaceFirst("00", "+");
            }
            // Reverse verification is requested only when the checkbox is checked and SMS is
            // supported.
            boolean tryReverse = checkBoxReverseVerification.isChecked()
                    && AppSettings.getInstance(getApp()).smsSupported;
            presenter.validateAndSubmit(normalizedNumber,
                    phoneNumberRegionModel.regionCode, tryReverse, R.id.registration_phone);
        }
    }

    @Override
    public void onSubmitted(Pair<String, VerifyModel> verification) {
        // The same two conditions are read again when the presenter answers, so the branch follows
        // their state at that moment. Reverse verification also receives the VerifyModel, while
        // forward verification gets only the number.
        if (AppSettings.getInstance(getApp()).smsSupported && checkBoxReverseVerification.isChecked()) {
            AppNavigator.goToReverseVerification(verification.first, verification.second, (BaseActivity) getActivity());
        } else {
            AppNavigator.goToForwardVerification(verification.first, (BaseActivity) getActivity());
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Each call replaces the stored dialog; hideLoadingIndicator dismisses only the latest one
        // and leaves the reference set.
        loadingDialog = LoadingDialog.show(getActivity(), null);
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showRetryOption() {

    }

    @Override
    public void hideRetryOption() {

    }

    @Override
    public void showGoBackOption() {

    }

    @Override
    public void showError(String message, Exception exception) {
        // This error variant is shown as a toast through the presenter rather than as a dialog.
        presenter.showToast(message);
    }

    @Override
    public void closeView(boolean success) {

    }

    @Override
    public void showPhoneNumber(PhoneNumberRegionModel region) {
        // Storing the region first is what lets submit proceed. When the formatted number is
        // empty, the field takes focus and the keyboard opens.
        phoneNumberRegionModel = region;
        String enteredNumber = PhoneNumberFormatter.format(region.number);
        phoneNumberView.setText(enteredNumber);
        if (TextUtils.isEmpty(enteredNumber)) {
            phoneNumberView.requestFocus();
            showKeyboard();
        }
        updateViewWithCountry(region);
    }

    /**
     * A null country shows the picker title and "..." as the calling code; this happens when a
     * picker result carries no region extra.
     */
    private void updateViewWithCountry(PhoneNumberRegionModel country) {
        if (country != null) {
            phoneCountryCode.setText(country.getCallingCode());
            countryTitle.setText(country.countryName);
        } else {
            countryTitle.setText(R.string.country_picker_title);
            phoneCountryCode.setText("...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses, including when the country picker
        // opens.
        hideKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the picker replaces the region, and the typed number stays in the
        // field untouched.
        if (requestCode == REQUEST_PICK_COUNTRY && resultCode == Activity.RESULT_OK) {
            phoneNumberRegionModel = data.getParcelableExtra(AppNavigator.EXTRA_REGION_MODEL);
            updateViewWithCountry(phoneNumberRegionModel);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // The keyboard's Next action submits, and returning true marks the event as handled; any
        // other action returns false and falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            submit();
            result = true;
        }
        return result;
    }
}
