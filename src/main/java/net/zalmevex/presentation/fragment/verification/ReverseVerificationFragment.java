/*
 * Runs verification without user input, using the phone number and VerifyModel passed in the
 * fragment arguments. onCreate builds the ReverseVerificationPresenter and submits the pair right
 * away. onViewCreated then initializes the presenter, sets the title and starts the countdown.
 * Loading is shown in two phases: the network action view covers the first run, and the progress
 * bar covers later loading. When the countdown reaches zero, retry is always offered.
 */
package net.zalmevex.presentation.fragment.verification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zalmevex.android.R;
import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.api.ZalmevexApiImpl;
import net.zalmevex.data.ApiConfig;
import net.zalmevex.domain.interactor.GetInvitations;
import net.zalmevex.domain.interactor.RenewVerification;
import net.zalmevex.domain.interactor.UpdateSettings;
import net.zalmevex.domain.interactor.VerifyReverse;
import net.zalmevex.domain.interactor.screen.SeeReverseVerificationScreen;
import net.zalmevex.intro.NetworkActionView;
import net.zalmevex.model.BaseModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.presenter.verification.ReverseVerificationPresenter;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.ThreadExecutors;
import net.zalmevex.util.executor.UiThread;

public class ReverseVerificationFragment
        extends VerificationFragment<Pair<String, VerifyModel>, BaseModel> {

    public static final String TAG = ReverseVerificationFragment.class.getSimpleName();

    @Bind(R.id.intro_rv_title) public TextView title;
    @Bind(R.id.intro_networkaction) public NetworkActionView processViewVerification;
    @Bind(R.id.progress) public ProgressBar processViewAccountRefresh;

    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_VERIFY_MODEL = "KEY_VERIFY_MODEL";

    private String phoneNumber;
    /**
     * This value comes only from the arguments and is not saved separately.
     */
    private VerifyModel verifyModel;

    /**
     * The model is required because VerifyReverse and each submission use it as given.
     */
    public static ReverseVerificationFragment newInstance(String phoneNumber, @NonNull VerifyModel verifyModel) {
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
        phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        verifyModel = getArguments().getParcelable(KEY_VERIFY_MODEL);

        initializePresenter();
        // Submission starts in onCreate, before onCreateView has bound the views.
        fulfillVerification();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentTitle(R.string.wait);
    }

    protected void initializePresenter() {
        ThreadExecutor threadExecutor = ThreadExecutors.get();
        UiThread postExecutionThread = new UiThread();

        ApiConfig config = new ApiConfig();
        ZalmevexApi zalmevexApi = ZalmevexApiImpl.getInstance(getApp(), config);

        VerifyReverse verification = new VerifyReverse(threadExecutor, postExecutionThread, zalmevexApi);
        verification.setPhoneNumber(phoneNumber);
        // Both values are also passed again in every validateAndSubmit pair.
        verification.setVerifyModel(verifyModel);

        RenewVerification renewVerification = new RenewVerification(threadExecutor, postExecutionThread, zalmevexApi);
        UpdateSettings updateSettings = new UpdateSettings(threadExecutor, postExecutionThread, zalmevexApi);

        GetInvitations getInvitations = new GetInvitations(threadExecutor, postExecutionThread, zalmevexApi);

        SeeReverseVerificationScreen see = new SeeReverseVerificationScreen(threadExecutor,
                                                                            postExecutionThread);

        presenter = new ReverseVerificationPresenter(verification, renewVerification, updateSettings,
                                                     getInvitations, see, this);
    }

    protected void fulfillVerification() {
        presenter.validateAndSubmit(Pair.create(phoneNumber, verifyModel));
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reverse_verification, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.initialize();
        updateTitle(phoneNumber);

        // The countdown starts together with the view, so the wait limit begins when the screen
        // appears.
        startCountDown();
    }

    @Override
    public void renderForm(Pair<String, VerifyModel> model) {
        // A null model is ignored, and the title set in onViewCreated stays.
        if (model != null) {
            updateTitle(model.first);
        }
    }

    protected void updateTitle(String phoneNumber) {
        title.setText(getResources().getString(R.string.verify_phone_validating, phoneNumber));
    }

    @Override
    public void onSubmitted(BaseModel data) {
    }

    @Override
    public void showLoadingIndicator() {
        // The first call, while the status is NOT_STARTED, starts the network action animation.
        // Later calls, such as loading after verification, hide back and countdown and show the
        // progress bar instead.
        if (processViewVerification.getStatus() == NetworkActionView.Status.NOT_STARTED) {
            processViewVerification.start2();
        } else {
            backButton.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);

            processViewAccountRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        // A RUNNING verification view is marked done and the countdown stopped. Otherwise the
        // progress bar from the second phase is hidden.
        if (processViewVerification.getStatus() == NetworkActionView.Status.RUNNING) {
            processViewVerification.showDone();
            stopCountDown();
        } else {
            processViewAccountRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetryOption() {
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setEnabled(true);

        backButton.setVisibility(View.GONE);

        // The network action view switches to its failed state alongside the retry button.
        processViewVerification.showFailed();
    }

    @Override
    public void hideRetryOption() {
        retryButton.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
        backButton.setEnabled(true);
    }

    @Override
    public void showGoBackOption() {
    }

    @Override
    public void showError(String text, Exception exception) {
    }

    @OnClick(R.id.intro_button_retry)
    public void onRetryClicked() {
        // Passing zero also runs the override below, which calls presenter.showViewRetry.
        updateCountDownUI(0);
        // Resetting the status makes the next showLoadingIndicator restart the network animation
        // instead of showing the progress bar.
        processViewVerification.status = NetworkActionView.Status.NOT_STARTED;
        presenter.validateAndSubmit(Pair.create(phoneNumber, verifyModel));

        // Each retry gets a fresh countdown after the pair is resubmitted.
        startCountDown();
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();

        // Going back restarts the network action view and hides any progress bar still shown.
        processViewVerification.start2();
        processViewAccountRefresh.setVisibility(View.GONE);
    }

    @Override
    protected void updateCountDownUI(long timeLeft) {
        super.updateCountDownUI(timeLeft);

        // Unlike the forward flow, expiry here always offers retry without consulting verifyModel.
        if (timeLeft == 0) {
            presenter.showViewRetry();
        }
    }
}
