/*
 * Base for the verification screens: a two-minute countdown, a back button that asks for
 * confirmation while it runs, error dialogs and an action-bar title helper. remainingTime is the
 * shared state. The CountDownTimer updates it on each tick and sets it to 0 at the end,
 * isTimerRunning reads it, and it is saved with the instance state. Subclasses call startCountDown
 * after onViewCreated has built the timer, and override showRemainingTime and resetTimer to react
 * to timeout and cancellation. Each subclass supplies showRetryState.
 */
package net.zalmevex.android.verification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.devs.debug.DebugLogger;
import net.zalmevex.android.feature.permissions.VerificationSessionManager;
import net.zalmevex.android.interactors.VerificationRepository;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.ui.DialogThemes;
import net.zalmevex.android.util.ActivityUtils;

public abstract class VerificationFragment extends Fragment {

    /**
     * Length of one attempt: 2 minutes, or 120000 ms.
     */
    public static final long VERIFICATION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);
    @BindView(R.id.intro_countdown) TextView countDownView;
    @BindView(R.id.intro_button_back) Button backButton;
    @BindView(R.id.intro_button_retry) Button retryButton;
    @Inject VerificationRepository verificationRepository;
    @Inject IntentProvider intentProvider;
    @Inject Database database;
    @Inject VerificationSessionManager verificationSessionManager;
    @Inject DebugLogger debugLogger;
    @Inject Familonet familonet;
    @SuppressWarnings("WeakerAccess") CountDownTimer countDownTimer;
    /**
     * Equals VERIFICATION_TIMEOUT_MS right after the timer is built and 0 after it finishes;
     * isTimerRunning counts both values as not running.
     */
    private long remainingTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FamilonetApplication.from(getActivity()).component.inject(this);

        if (savedInstanceState != null) {
            this.remainingTime = savedInstanceState.getLong("remainingTime");
        }

        ActivityUtils.prepare(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        remainingTime = VERIFICATION_TIMEOUT_MS;
        createCountDownTimer();
    }

    protected final void createCountDownTimer() {
        // Any remainingTime restored in onCreate is replaced by the full timeout here.
        this.remainingTime = VERIFICATION_TIMEOUT_MS;
        final long millis = remainingTime;
        // Ticks every 1000 ms. onTick shows the time before storing it, while onFinish stores 0
        // first, so showRemainingTime(0) runs with isTimerRunning already false.
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemainingTime(millisUntilFinished);
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remainingTime = 0L;
                showRemainingTime(remainingTime);
            }
        };
    }

    protected final void startCountDown() {
        // Shows the full time before the timer starts ticking.
        showRemainingTime(VERIFICATION_TIMEOUT_MS);
        countDownTimer.start();
    }

    public final boolean isTimerRunning() {
        // Example: 120000 or 0 gives false and 59000 gives true, so a timer that is built but has
        // not ticked yet counts as idle.
        return remainingTime != 0L
                && remainingTime < VERIFICATION_TIMEOUT_MS;
    }

    protected void showRemainingTime(long duration) {
        // getString needs an attached fragment, and ticks can still arrive after detaching.
        if (isAdded()) {
            // Seconds are truncated: 59999 ms becomes 59 seconds.
            final long remainingSeconds = TimeUnit.SECONDS.convert(duration, TimeUnit.MILLISECONDS);
            String time = DateUtils.formatElapsedTime(remainingSeconds);
            countDownView.setText(getString(R.string.verify_countdown, time));
        }
    }

    @OnClick
    public void onBackClicked() {
        // While counting down, a confirmation dialog is shown instead of resetting at once.
        if (isTimerRunning()) {
            DialogThemes.showDialog(getActivity(), R.string.dialog_attention_title, R.string.verify_phone_cancel_dialog_msg, v.a(this), w.a());
        } else {
            resetTimer();
        }
    }

    /**
     * The dialog is dismissed before resetTimer, so a subclass's navigation runs with it gone.
     */
    final void onCancelConfirmed(DialogInterface dialog) {
        dialog.dismiss();
        resetTimer();
    }

    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    protected void resetTimer() {
        // The old timer is cancelled before it is replaced, so it cannot keep writing into
        // remainingTime.
        countDownTimer.cancel();
        createCountDownTimer();
    }

    public final void showError(String errorText) {
        DialogThemes.showDialog(getActivity(), R.string.error_title, errorText, x.a(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the countdown with the latest stored value when the screen returns.
        if (isTimerRunning()) {
            showRemainingTime(remainingTime);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("remainingTime", remainingTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated built a timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        debugLogger.release();
    }

    protected final void setActionBarTitle(int titleResId) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.b();
            actionBar.a(titleResId);
        } else {
            throw new IllegalStateException("this Fragment's Activity must have an ActionBar");
        }
    }

    public abstract void showRetryState();
}
