/*
 * Shows a screen that verifies a phone number without user input while the base class's two-minute
 * countdown runs. newInstance puts the number and VerifyModel in the fragment arguments, and
 * onCreate reads them back. After injection in onActivityCreated the verification request starts,
 * and its Disposable goes into disposables. The NetworkActionView status (IDLE, RUNNING, FAILED,
 * DONE) drives the flow: onResume reads it to open a fallback verification screen on failure or,
 * once done, registration or the main screen. When the countdown reaches zero, showRemainingTime
 * marks the view failed and opens the fallback screen.
 */
package net.zalmevex.android.verification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.Navigator;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.intro.NetworkActionView;
import net.zalmevex.android.model.AuthenticationModel;
import net.zalmevex.android.model.responses.VerifyModel;

public class ReverseVerificationFragment extends VerificationFragment {

    public static final String TAG = ReverseVerificationFragment.class.getSimpleName();
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_VERIFY_MODEL = "KEY_VERIFY_MODEL";
    private String phoneNumber;
    private VerifyModel verifyModel;
    @BindView(R.id.intro_rv_title) TextView title;
    @BindView(R.id.intro_networkaction) NetworkActionView processViewVerification;
    @BindView(R.id.progress)
    ProgressBar processViewAccountRefresh;
    private final CompositeDisposable disposables = new CompositeDisposable();
    AuthenticationModel authenticationModel;

    public static ReverseVerificationFragment newInstance(String phoneNumber, VerifyModel verifyModel) {
        ReverseVerificationFragment fragment = new ReverseVerificationFragment();

        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUMBER, phoneNumber);
        args.putParcelable(KEY_VERIFY_MODEL, verifyModel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        this.verifyModel = getArguments().getParcelable(KEY_VERIFY_MODEL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FamilonetApplication.from(getActivity()).component.inject(this);

        // setActionBarTitle casts the activity and throws if it has no action bar, so the activity
        // must be attached by now.
        setActionBarTitle(R.string.wait);
        disposables.a(startVerification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.c();
    }

    /**
     * On a first start the network view is IDLE and is started. With any other status, the back
     * button and countdown are hidden and the plain progress bar shows instead. If the retry
     * button is visible, it is swapped for an enabled back button. The request is made only when
     * the session manager's canVerify is true; otherwise UnsupportedOperationException is thrown.
     */
    private Disposable startVerification() {
        if (processViewVerification.getStatus() == NetworkActionView.Status.IDLE) {
            processViewVerification.start();
        } else {
            backButton.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            processViewAccountRefresh.setVisibility(View.VISIBLE);
        }

        if (retryButton.getVisibility() == View.VISIBLE) {
            retryButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setEnabled(true);
        }

        if (verificationSessionManager.canVerify()) {
            return verificationRepository.verify(verifyModel, phoneNumber,
                    new p(this),
                    new q(this)
            );
        } else {
            throw new UnsupportedOperationException("Why are we even here?!");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (processViewVerification.getStatus() == NetworkActionView.Status.FAILED) {
            startAccountKitVerification();
        } else if (processViewVerification.getStatus() == NetworkActionView.Status.DONE
                && authenticationModel != null
                && !authenticationModel.accountExists()) {
            Navigator.openRegistration(authenticationModel, (BaseActivity) getActivity());
        } else {
            try {
                if (processViewVerification.getStatus() == NetworkActionView.Status.DONE
                        && !TextUtils.isEmpty(familonet.getAuthToken())) {
                    Navigator.goToMainScreen((BaseActivity) getActivity());
                }
            } catch (FamilonetException.NotSet notSet) {
                e.a.a_2.c(notSet);
            }
        }
    }

    private void startAccountKitVerification() {
        // The feature flag picks the target: when on, the generic verification screen opens with
        // true. When off, forward verification opens for the same number, where the code is typed
        // into a field.
        if (database.getFeatureFlags().accountKitVerification()) {
            Navigator.goToVerification((BaseActivity) getActivity(), true);
        } else {
            Navigator.goToForwardVerification(phoneNumber, (BaseActivity) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_reverse_verification, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone number fills the placeholder in the validating message.
        title.setText(getResources().getString(R.string.verify_phone_validating, phoneNumber));
        // startCountDown needs the timer that the base onViewCreated, called just above, has
        // built.
        startCountDown();
    }

    public final void cancelVerification() {
        // While RUNNING, the view is shown as done and the countdown stops; otherwise only the
        // account-refresh progress bar is hidden.
        if (processViewVerification.getStatus() == NetworkActionView.Status.RUNNING) {
            processViewVerification.showDone();
            countDownTimer.cancel();
        } else {
            processViewAccountRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showRetryState() {
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setEnabled(true);
        backButton.setVisibility(View.GONE);
        processViewVerification.showFailure();
    }

    @OnClick
    public void onRetryClicked() {
        // Resetting to IDLE makes startVerification restart the network view instead of taking the
        // progress-bar branch.
        processViewVerification.status = NetworkActionView.Status.IDLE;
        disposables.a(startVerification());
        // The existing timer is reused; CountDownTimer.start begins again from the full two
        // minutes.
        startCountDown();
    }

    @Override
    protected final void resetTimer() {
        // super cancels the timer and builds a fresh one before disposables.c() runs and the
        // screen navigates back.
        super.resetTimer();
        disposables.c();
        processViewVerification.start();
        processViewAccountRefresh.setVisibility(View.GONE);
        Navigator.goBack((BaseActivity) getActivity());
    }

    @Override
    protected final void showRemainingTime(long millis) {
        super.showRemainingTime(millis);
        // onFinish passes 0 at timeout, which triggers the failure display and the fallback
        // screen.
        if (millis == 0L) {
            disposables.c();
            processViewVerification.showFailure();
            startAccountKitVerification();
        }
    }
}
