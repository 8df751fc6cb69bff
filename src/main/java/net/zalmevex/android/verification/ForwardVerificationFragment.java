/*
 * Handles entry of the code sent to a phone number. The code is requested when the activity is
 * ready, the subtitle shows the delivery channel, and a countdown inherited from
 * VerificationFragment runs. The code is submitted when exactly four characters are typed or the
 * keyboard's go action is pressed. The response's verifyModel decides whether retry or cancel
 * appears when the countdown reaches zero. When SMS is supported, a receiver registered in
 * onCreate passes incoming messages to the UI thread until resetTimer or onDestroy unregisters it.
 */
package net.zalmevex.android.verification;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import io.reactivex.disposables.CompositeDisposable;

import logging.errors.ErrorReporter;
import net.zalmevex.android.Navigator;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.model.AuthenticationModel;
import net.zalmevex.android.model.responses.VerifyModel;
import net.zalmevex.android.receiver.SmsListener;

public class ForwardVerificationFragment extends VerificationFragment {
    public static final String TAG = ForwardVerificationFragment.class.getSimpleName();

    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    /**
     * Exact code length: auto-submit fires only at this length, and the go action rejects any
     * other.
     */
    private static final int VERIFICATION_LENGTH = 4;

    private final static IntentFilter smsReceivedFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    @BindView(R.id.forward_verification_title) TextView title;
    @BindView(R.id.process) ProgressBar processView;
    @BindView(R.id.code) EditText codeView;

    /**
     * Package-visible and read in onResume; once it is set, the user is sent on to main or
     * sign-in.
     */
    AuthenticationModel authenticationModel;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private String phoneNumber;
    private VerifyModel verifyModel;
    private SmsListener smsReceiver;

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

        phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        // Default model that stays in use until the response in requestVerificationCode replaces
        // it.
        verifyModel = VerifyModel.builder().build();

        if (networkStatusProvider.isSmsSupported()) {
            smsReceiver = new SmsListener() {
                @Override
                public void onSmsReceived(String message) {
                    // Inside the anonymous listener, this is the SmsListener rather than the
                    // fragment. The message is passed to MainThreadRunnables, and the result runs
                    // on the UI thread.
                    getActivity().runOnUiThread(MainThreadRunnables.create(this, message));
                }
            };

            getActivity().registerReceiver(smsReceiver, smsReceivedFilter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.verify_phone_title);
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        retryButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
        // true keeps the back button visible while the request runs; submitCode passes false.
        showProcessing(true);

        disposables.a(verificationRepository.requestCode(
                phoneNumber,
                response -> {
                    verifyModel = response.getModel();
                    // A delivery of phone_call selects the call subtitle; any other value,
                    // including null, selects the SMS one.
                    int subtitleRes = TextUtils.equals(verifyModel.delivery(), "phone_call")
                                      ? R.string.verify_phone_subtitle_call
                                      : R.string.verify_phone_subtitle_sms;
                    title.setText(getResources().getString(subtitleRes, phoneNumber));
                    startCountDown();
                    showCountdown();
                },
                new ForwardRequestErrorCallback(this)
        ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering can throw, for example when the receiver is no longer registered, and the
        // exception is reported instead of ending teardown. resetTimer sets smsReceiver to null,
        // so this step is skipped after it.
        try {
            if (smsReceiver != null)
                getActivity().unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        disposables.c();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forward_verification, container, false);
        ButterKnife.bind(this, root);
        codeView.requestFocus();
        // The SMS subtitle is shown until the response reveals the delivery channel.
        title.setText(getResources().getString(R.string.verify_phone_subtitle_sms, phoneNumber));
        return root;
    }

    private void showProcessing(boolean keepBackButton) {
        processView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.GONE);
        if (!keepBackButton)
            backButton.setVisibility(View.GONE);
    }

    void showCountdown() {
        processView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryState() {
        // Swaps the spinner for the countdown only when the spinner is showing.
        if (processView.getVisibility() == View.VISIBLE)
            showCountdown();

        codeView.setEnabled(true);
        codeView.setError(null);
        // Retry is offered only once the inherited timer has stopped.
        if (!isTimerRunning()) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
            backButton.setVisibility(View.GONE);
        }
    }

    public void showCancelButton() {
        backButton.setText(R.string.verification_btn_cancel);
        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
        retryButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.retry)
    public void onRetryClicked() {
        // The timer is recreated before the new request. Clearing the field fires afterTextChanged
        // with length 0, which does not submit.
        createCountDownTimer();
        codeView.setText("");
        requestVerificationCode();
    }

    @OnTextChanged(R.id.code)
    void onTextChanged() {
        codeView.setError(null);
    }

    @OnTextChanged(value = R.id.code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Exact match: typing 1234 submits at the fourth digit, but pasting five characters does
        // not submit.
        if (editable.length() == VERIFICATION_LENGTH)
            submitCode(editable.toString());
    }

    @Override
    protected void resetTimer() {
        super.resetTimer();
        showCountdown();
        // Stops listening for SMS and sets the field to null, so onDestroy does not unregister the
        // receiver again.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        Navigator.openWelcome((BaseActivity) getActivity());
    }

    @OnEditorAction(R.id.code)
    public boolean onEditorAction(int action) {
        if (action == EditorInfo.IME_ACTION_GO) {
            String code = codeView.getText().toString();
            boolean invalid = code.length() != VERIFICATION_LENGTH;
            if (invalid)
                codeView.setError(getContext().getString(R.string.verify_phone_code_invalid));
            else
                submitCode(code);

            return true;
        }

        return false;
    }

    private void submitCode(String code) {
        // false hides the back button as well as the countdown while the code is checked.
        showProcessing(false);

        disposables.a(verificationRepository.verifyCode(
                phoneNumber,
                code,
                new ForwardVerifySuccessCallback(this),
                new ForwardVerifyErrorCallback(this)
        ));

        // The field stays disabled until showRetryState enables it again.
        codeView.setEnabled(false);
        backButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // authenticationModel is assigned outside this class; an existing account goes to main,
        // otherwise sign-in opens with that model.
        if (authenticationModel != null) {
            if (authenticationModel.accountExists())
                Navigator.openMain((BaseActivity) getActivity());
            else
                Navigator.openSignIn(authenticationModel, (BaseActivity) getActivity());
        }
    }

    @Override
    protected void showRemainingTime(long millis) {
        super.showRemainingTime(millis);

        // At zero, verifyModel.retry() chooses between the two states; a response with retry false
        // leaves only the cancel button.
        if (millis == 0)
            if (verifyModel.retry())
                showRetryState();
            else
                showCancelButton();
    }
}
