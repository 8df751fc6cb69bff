/*
 * Base for a verification screen that shows a two-minute countdown, lets the user step back, and
 * hands navigation and retries to a presenter. remainingTime is shared by the timer callbacks,
 * saved state and isCountDownStarted, which decides whether backing out needs confirmation.
 * initializeCountdown must build the timer before startCountDown or stopCountDown use it. When
 * closeView or onResume cannot navigate, a flag records it and the next onResume tries again.
 */
package net.zalmevex.presentation.fragment.verification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.fragments.BaseFragment;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.verification.VerificationPresenter;
import net.zalmevex.presentation.view.FormView;
import net.zalmevex.ui.DialogHelper;

public abstract class VerificationFragment<In, Out> extends BaseFragment implements FormView<In, Out> {

    private static final int COUNT_DOWN_INTERVAL_MS = 1000;
    private static final int TIME_SEC = 120;
    /**
     * 120 seconds in milliseconds, that is 120000.
     */
    public static final long INITIAL_COUNT_DOWN = TimeUnit.MILLISECONDS.convert(TIME_SEC, TimeUnit.SECONDS);

    /**
     * Set when a navigation attempt returned false, and retried in onResume. Both flags are kept
     * in saved state.
     */
    boolean openEnterPhoneNumberScreenNeeded;
    boolean openMainScreenNeeded;
    /**
     * Milliseconds left, refreshed on every tick and 0 once the timer has finished.
     */
    long remainingTime;
    @Bind(R.id.intro_button_back)
    Button backButton;

    @Bind(R.id.intro_button_retry)
    Button retryButton;
    @Bind(R.id.intro_countdown)
    TextView countDownView;
    protected VerificationPresenter<In, Out> presenter;
    private CountDownTimer timer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.a_2.b(this, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // A new view starts from the full countdown unless remainingTime was restored from saved state.
        if (savedInstanceState == null) {
            remainingTime = INITIAL_COUNT_DOWN;
        }
        initializeCountdown(savedInstanceState == null);
    }

    /**
     * Builds a fresh timer from remainingTime, first resetting it to 120000 when forceReset is
     * true.
     */
    protected void initializeCountdown(final boolean forceReset) {
        if (forceReset) {
            remainingTime = INITIAL_COUNT_DOWN;
        }
        timer = initializeTimer(remainingTime);
    }

    private CountDownTimer initializeTimer(final long initialTime) {
        return new CountDownTimer(initialTime, COUNT_DOWN_INTERVAL_MS) {
            @Override
            public void onTick(final long millisUntilFinished) {
                updateCountDownUI(millisUntilFinished);
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Zero makes isCountDownStarted false, so the back button then leaves without
                // asking.
                remainingTime = 0;
                updateCountDownUI(remainingTime);
            }
        };
    }

    protected void startCountDown() {
        // The label shows the full two minutes until the timer's first tick replaces it.
        updateCountDownUI(INITIAL_COUNT_DOWN);
        timer.start();
    }

    public void stopCountDown() {
        timer.cancel();
    }

    /**
     * Continues from the stored remainingTime instead of starting over.
     */
    public void resumeCountDown() {
        initializeCountdown(false);
        startCountDown();
    }

    public boolean isCountDownStarted() {
        // Counts as running only when partly elapsed: 120000 or 0 give false, 45000 gives true.
        return remainingTime != 0 && remainingTime < INITIAL_COUNT_DOWN;
    }

    protected void updateCountDownUI(long millisUntilFinished) {
        // Timer callbacks can still arrive when the fragment is not attached, and getString would
        // then fail.
        if (!isAdded()) {
            return;
        }

        // Whole seconds, truncated: 75999 ms becomes 75, which formatElapsedTime renders as 1:15.
        long minutes = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS);
        String timeRemaining = DateUtils.formatElapsedTime(minutes);
        countDownView.setText(getString(R.string.verify_countdown, timeRemaining));
    }

    @OnClick(R.id.intro_button_back)
    public void onBackClicked() {
        if (isCountDownStarted()) {
            showCancelVerificationDialog();
        } else {
            onGoBack();
        }
    }

    protected void showCancelVerificationDialog() {
        DialogHelper.show(getActivity(), R.string.dialog_attention_title, R.string.verify_phone_cancel_dialog_msg,
                android.R.string.yes, android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming leaves the screen; declining only closes the dialog and keeps
                        // the countdown going.
                        dialog.dismiss();
                        onGoBack();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    protected void onGoBack() {
        // Cancels the timer and rebuilds it at the full time, so a later visit starts fresh.
        // presenter must already be set, because this class never assigns it.
        stopCountDown();
        initializeCountdown(true);
        presenter.goBack((BaseActivity) getActivity());
    }

    @Override
    public void showError(int errorCode, String message) {
        DialogHelper.show(getActivity(), R.string.error_title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.showViewRetry();
            }
        });
    }

    @Override
    public void closeView(boolean repeat) {
        store().getCurrentUser();
        // if navigation is not possible right now, it is retried in onResume
        if (repeat) {
            // repeat chooses the phone-number screen, otherwise the main screen. The flag becomes
            // true when the navigator returns false.
            openEnterPhoneNumberScreenNeeded = !AppNavigator.goBackToEnterPhoneNumber((BaseActivity) getActivity());
        } else {
            openMainScreenNeeded = !AppNavigator.goToMainScreen((BaseActivity) getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending navigation wins over normal resuming, with the main screen checked before the
        // phone-number screen. The presenter is resumed only when nothing is pending.
        if (openMainScreenNeeded) {
            openMainScreenNeeded = !AppNavigator.goToMainScreen((BaseActivity) getActivity());
        } else if (openEnterPhoneNumberScreenNeeded) {
            openEnterPhoneNumberScreenNeeded = !AppNavigator.goBackToEnterPhoneNumber((BaseActivity) getActivity());
        } else {
            presenter.onResume();
            if (isCountDownStarted()) {
                // Redraws the label from the restored or last ticked value before the next tick
                // arrives.
                updateCountDownUI(remainingTime);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        b.a_2.a(this, outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is still null if onViewCreated never ran.
        if (timer != null) {
            timer.cancel();
        }
    }
}
