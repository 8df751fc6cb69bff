/*
 * Drives phone verification where the user types, or has filled in from an incoming SMS, a
 * four-character code. onCreate reads the phone number from the arguments and builds a
 * ForwardVerificationPresenter from the use cases. onViewCreated attaches the text listeners and
 * calls presenter.initialize. Typing the fourth character or pressing the Go action calls
 * onCodeEntered, which stores the code on the presenter and submits it. The presenter then calls
 * back into this fragment through renderForm, onSubmitted, the loading and retry methods and
 * showError. When the countdown inherited from VerificationFragment reaches zero,
 * verifyModel.isRetry decides whether retry or go-back is offered.
 */
package net.zalmevex.presentation.fragment.verification;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.a_2;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zalmevex.android.R;
import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.api.ZalmevexApiImpl;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.data.ApiConfig;
import net.zalmevex.domain.interactor.GetInvitations;
import net.zalmevex.domain.interactor.UpdateSettings;
import net.zalmevex.domain.interactor.VerifyForward;
import net.zalmevex.domain.interactor.screen.SeeForwardVerificationScreen;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.presenter.verification.ForwardVerificationPresenter;
import net.zalmevex.receiver.SmsReceiver;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.util.AppSettings;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.ThreadExecutors;
import net.zalmevex.util.executor.UiThread;

public class ForwardVerificationFragment
        extends VerificationFragment<String, Parcelable>
        implements TextWatcher, TextView.OnEditorActionListener {

    public static final String TAG = ForwardVerificationFragment.class.getSimpleName();

    @Bind(R.id.intro_fv_title) public TextView title;
    @Bind(R.id.progress) public ProgressBar processView;
    @Bind(R.id.registration_code) public EditText codeView;

    /**
     * Package-private so the generated state class in this package can read and write it directly.
     * onSubmitted replaces it with the model returned by the server.
     */
    VerifyModel verifyModel;

    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final IntentFilter INTENT_FILTER_SMS_RECEIVED = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    private String phoneNumber;
    private SmsReceiver smsReceiver;

    public static ForwardVerificationFragment newInstance(String phoneNumber) {
        ForwardVerificationFragment fragment = new ForwardVerificationFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.b(this, savedInstanceState);

        // newInstance always sets this argument, so getArguments is non-null for fragments created
        // through it.
        phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        // A value already present is kept; only a missing model is replaced by an empty one, so
        // updateCountDownUI can call isRetry without a null check.
        if (verifyModel == null) {
            verifyModel = new VerifyModel();
        }

        // The presenter must exist before onViewCreated calls presenter.initialize.
        initializeUseCases();

        // The SMS receiver is registered only when the user setting allows auto-fill; otherwise
        // smsReceiver stays null and both unregister paths skip it.
        if (AppSettings.get(getApp()).smsAutoFill) {
            initializeSmsReceiver();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentTitle(R.string.verify_phone_title);
    }

    protected void initializeUseCases() {
        ThreadExecutor threadExecutor = ThreadExecutors.get();
        UiThread postExecutionThread = new UiThread();

        ZalmevexApi zalmevexApi = ZalmevexApiImpl.getInstance(getApp(), new ApiConfig());

        VerifyForward verification = new VerifyForward(threadExecutor, postExecutionThread, zalmevexApi);
        // The phone number is given to both the verify use case and the presenter.
        verification.setPhoneNumber(phoneNumber);

        UpdateSettings updateSettings = new UpdateSettings(threadExecutor, postExecutionThread, zalmevexApi);
        GetInvitations getInvitations = new GetInvitations(threadExecutor, postExecutionThread, zalmevexApi);

        SeeForwardVerificationScreen see = new SeeForwardVerificationScreen(threadExecutor,
                                                                            postExecutionThread);

        ForwardVerificationPresenter presenter =
                new ForwardVerificationPresenter(verification, updateSettings, getInvitations, see, this);
        presenter.setPhoneNumber(phoneNumber);
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is no longer registered, as after onGoBack
        // has already removed it. The exception is swallowed so a second removal is harmless.
        try {
            if (smsReceiver != null) {
                getActivity().unregisterReceiver(smsReceiver);
            }
        } catch (Exception ignore) {}
    }

    private void initializeSmsReceiver() {
        smsReceiver = new SmsReceiver() {
            @Override
            public void onSmsCodeReceived(String code) {
                // The field update is posted to the UI thread.
                getActivity().runOnUiThread(() -> {
                    // If user didn't fill code on it's own
                    if (codeView.getText().length() == 0) {
                        codeView.setText(code);
                    }
                });
            }
        };

        getActivity().registerReceiver(smsReceiver, INTENT_FILTER_SMS_RECEIVED);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward_verification, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeView.addTextChangedListener(this);
        codeView.setOnEditorActionListener(this);

        presenter.initialize();
    }

    @Override
    public void renderForm(String data) {
        codeView.requestFocus();

        title.setText(getResources().getString(R.string.verify_phone_subtitle_sms, phoneNumber));
    }

    @Override
    public void onSubmitted(Parcelable data) {
        // A VerifyModel reply picks the subtitle from its delivery value: "phone_call" selects the
        // call text, and any other value, null included, selects the SMS text. The countdown then
        // starts. Any other payload only shows the progress bar.
        if (data instanceof VerifyModel) {
            verifyModel = (VerifyModel) data;

            @StringRes int textResource = TextUtils.equals(verifyModel.getDelivery(), "phone_call") ?
                                          R.string.verify_phone_subtitle_call : R.string.verify_phone_subtitle_sms;

            title.setText(getResources().getString(textResource, phoneNumber));
            startCountDown();
        } else {
            showLoadingIndicator();
        }
    }

    @Override
    public void showLoadingIndicator() {
        // While loading, the countdown and back button are hidden so the user cannot leave during
        // a request.
        processView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        processView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryOption() {
        // Input is always re-enabled, but the retry button appears only when no countdown is
        // running, so a retry cannot start before the timer expires.
        codeView.setEnabled(true);
        codeView.setError(null);

        if (!isCountDownStarted()) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);

            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRetryOption() {
        retryButton.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
    }

    @Override
    public void showGoBackOption() {
        backButton.setText(R.string.verification_btn_cancel);
        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);

        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void showError(String text, Exception exception) {
        if (isCountDownStarted()) {
            resumeCountDown();

            backButton.setVisibility(View.VISIBLE);
            backButton.setEnabled(true);
        } else if (TextUtils.equals(getString(R.string.verification_btn_cancel), backButton.getText())) {
            presenter.showViewGoBack();
        } else {
            presenter.showViewRetry();
        }

        processView.setVisibility(View.GONE);
        codeView.setEnabled(true);

        DialogHelper.show(getActivity(), R.string.dialog_attention_title, text, dialog -> {
            // After a network failure the typed code is kept so it can be resubmitted. For any
            // other error the field is cleared.
            if (!(exception instanceof FamilonetException.NoNetworkException)) {
                codeView.setText("");
            }
        });
    }

    @OnClick(R.id.intro_button_retry)
    public void onRetryClicked() {
        // Clearing the field leaves length 0, so afterTextChanged does not submit anything.
        codeView.setText("");
        ((ForwardVerificationPresenter)presenter).setCode(null);

        // The countdown is reset before presenter.initialize requests a new code.
        initializeCountdown(true);

        presenter.initialize();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit removes an error left by an invalid Go action or a failed submission.
        codeView.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit fires only at exactly four characters. Typing "1234" submits on the fourth
        // key; a fifth character or pasting longer text does not submit.
        if (s.length() == 4) {
            onCodeEntered(s.toString());
        }
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        // Leaving the screen also stops SMS auto-fill by removing the receiver.
        hideLoadingIndicator();

        try {
            if (smsReceiver != null) {
                getActivity().unregisterReceiver(smsReceiver);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Go action is consumed. For other actions it returns false so the default
        // handling still applies. A code such as "12" sets an error instead of submitting.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String code = codeView.getText().toString();

            if (code.length() == 4) {
                onCodeEntered(code);
            } else {
                codeView.setError(this.getContext().getString(R.string.verify_phone_code_invalid));
            }

            handled = true;
        }
        return handled;
    }

    private void onCodeEntered(String code) {
        ((ForwardVerificationPresenter)presenter).setCode(code);
        presenter.validateAndSubmit(code);

        // Disable input while the code is being submitted
        codeView.setEnabled(false);
        backButton.setEnabled(false);
    }

    @Override
    protected void updateCountDownUI(long timeLeft) {
        super.updateCountDownUI(timeLeft);

        // On expiry the server's VerifyModel decides the next step: isRetry offers retry,
        // otherwise go back.
        if (timeLeft == 0) {
            if (verifyModel.isRetry()) {
                presenter.showViewRetry();
            } else {
                presenter.showViewGoBack();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is saved after the parent's own state.
        a_2.a(this, outState);
    }
}
