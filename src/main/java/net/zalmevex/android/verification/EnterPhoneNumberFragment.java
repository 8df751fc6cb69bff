/*
 * Collects a phone number and country for sign-up and then picks the verification route that
 * follows. A default country is set when the view is built, and a country picker result can
 * replace it. submit normalizes the typed number with libphonenumber and waits on the verification
 * session; proceedWithPhoneNumber then either starts a reverse verification request or opens
 * forward verification. startVerification recolors the screen, shows a progress bar and requests a
 * code through the repository, first running AccountKit.initialize when needed. handleVerification
 * later chooses among the reverse screen, forward verification and startVerification, and all
 * these steps share selectedRegion, loadingDialog and disposables.
 */
package net.zalmevex.android.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.facebook.accountkit.AccountKit;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.Navigator;
import net.zalmevex.android.R;
import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.devs.debug.DebugTracker;
import net.zalmevex.android.feature.about.PrivacyActivity;
import net.zalmevex.android.feature.permissions.VerificationSessionManager;
import net.zalmevex.android.intro.CountryPickerActivity;
import net.zalmevex.android.model.responses.VerifyModel;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.repository.VerificationRepository;
import net.zalmevex.android.ui.DialogThemes;
import net.zalmevex.android.ui.loading.LoadingDialog;
import net.zalmevex.android.util.CountryModel;
import net.zalmevex.android.util.PhoneNumberFormatter;
import net.zalmevex.android.util.ProgressAnimator;
import net.zalmevex.android.util.SettingsStore;
import net.zalmevex.android.util.UrlOpener;
import net.zalmevex.android.util.locale.LanguageUtils;

public class EnterPhoneNumberFragment extends Fragment
{
    /**
     * Argument key for the flag that newInstance stores and onActivityCreated reads when deciding
     * whether to call startVerification at once.
     */
    private static final String REVERSE_FAILED_FLAG = "reverse_failed_flag";
    /**
     * One extra key both sends the current selection to the picker and reads the picked model back
     * in onActivityResult.
     */
    private static final String EXTRA_REGION_MODEL = "extra_region_model";
    /**
     * onActivityResult acts only on this request code; any other result is ignored.
     */
    private static final int REQUEST_COUNTRY_PICKER = 100;
    public static final String TAG = EnterPhoneNumberFragment.class.getSimpleName();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Its ISO code is the region used for parsing in submit, and its id is sent by
     * subscribeVerification. When it is null, startVerification and submit return without doing
     * anything.
     */
    private CountryModel selectedRegion;
    private InputMethodManager inputMethodManager;
    /**
     * Assigned in submit before the session wait; dismissLoadingDialog does nothing while it is
     * still null.
     */
    private LoadingDialog loadingDialog;

    @Inject
    VerificationRepository verificationRepository;

    @Inject
    AppInfo reverseVerificationConfig;

    @Inject
    Scheduler uiScheduler;

    @Inject
    IntentProvider networkStatusProvider;

    @Inject
    SettingsStore settingsStore;

    @Inject
    VerificationSessionManager verificationSessionManager;

    @Inject
    Database database;

    @Inject
    DebugTracker debugTracker;

    @BindView(R.id.registration_phone)
    EditText phoneNumberView;

    @BindView(R.id.country_title)
    TextView countryTitle;

    @BindView(R.id.phone_number_prefix)
    TextView phoneCountryCode;

    @BindView(R.id.registration_submit_data)
    Button submitButton;

    @BindView(R.id.phone_number_message) TextView message;
    @BindView(R.id.chk_reverse_verification) CheckBox checkBoxReverseVerification;
    @BindView(R.id.enter_phone_loading) ProgressBar progressBar;

    @BindColor(R.color.facebook_primary_color) int facebookPrimaryColor;
    @BindColor(R.color.facebook_secondary_color) int facebookSecondaryColor;
    @BindView(R.id.enter_phone_number_layout)
    LinearLayout enterPhoneNumberLayout;

    @BindView(R.id.enter_phone_number_root_layout)
    RelativeLayout enterPhoneNumberRootLayout;

    /**
     * Host activity cast in onCreate; its canGoBack is set to true on entry and to false once a
     * number is submitted.
     */
    VerificationActivity activity;

    /**
     * The flag goes into the fragment arguments, which Android keeps when it recreates the
     * fragment; a constructor parameter would be lost.
     */
    public static EnterPhoneNumberFragment newInstance(boolean reverseVerificationFailed)
    {
        EnterPhoneNumberFragment fragment = new EnterPhoneNumberFragment();
        Bundle args = new Bundle(1);
        args.putBoolean(REVERSE_FAILED_FLAG, reverseVerificationFailed);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The options menu, whose verify item calls submit, is offered only on devices flagged as
        // small in resources.
        setHasOptionsMenu(getResources().getBoolean(R.bool.is_small_device));
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast throws ClassCastException if another activity type hosts this fragment.
        // Injection has to follow it, because the component is looked up from this activity.
        activity = (VerificationActivity) getActivity();
        FamilonetApplication.component(activity).injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.registration_enter_phone,
                container, false);
        ButterKnife.bind(this, root);

        // Recomputed each time the view is created.
        selectedRegion = PhoneNumberFormatter.defaultCountry(
                FamilonetApplication.component(activity));

        phoneNumberView.requestFocus();
        inputMethodManager.showSoftInput(phoneNumberView, InputMethodManager.SHOW_IMPLICIT);
        updateCountry(selectedRegion);

        // Without SMS support, the legal text with its two links is replaced by a plain notice.
        if (networkStatusProvider.isSmsSupported())
            prepareMessage();
        else
            message.setText(R.string.no_sms_supported_message);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // When reverse verification is unavailable the checkbox is hidden, but onActivityCreated,
        // submit and handleVerification still read its checked state.
        checkBoxReverseVerification.setVisibility(reverseVerificationConfig.isReverseVerificationAvailable() ?
                View.VISIBLE :
                View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ((View) phoneNumberView.getParent()).setTransitionName("ENTER_PHONE_VIEW");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = activity.getSupportActionBar();
        // Later steps here and in startVerification and finishVerification call into the action
        // bar, so a missing one is rejected at this point.
        if (actionBar == null) throw new IllegalStateException(
                "this Fragment's Activity must have an ActionBar");

        actionBar.a((CharSequence) null);
        actionBar.a();
        // Back navigation is allowed while the form is shown; submit turns it off.
        activity.canGoBack = true;

        // Defaults to false when the arguments lack the flag.
        boolean reverseVerificationFailed = getArguments().getBoolean(REVERSE_FAILED_FLAG, false);
        // Java binds && before ||, so this reads ((reverse off in preferences or reverse failed)
        // and the feature flag on) or the checkbox unchecked. An unchecked box always starts
        // verification. With the box checked, reverse enabled in preferences, no failure and the
        // flag on, the test is (false && true) || false, so the form stays.
        if ((!FamilonetPreferences.getReverseVerificationEnabled(activity) || reverseVerificationFailed)
                && database.getFeatureFlags().accountKitVerification()
                || !checkBoxReverseVerification.isChecked())
            startVerification(actionBar);
    }

    private void startVerification(final ActionBar actionBar)
    {
        // With no country there is no id to request a code for, so the screen is left as it is.
        if (selectedRegion == null)
            return;

        actionBar.i();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(facebookSecondaryColor,
                PorterDuff.Mode.MULTIPLY);
        ProgressAnimator.animate(progressBar, 1.0F, 800, 200);
        // INVISIBLE keeps the form's space in the layout while the coloured background and the
        // progress bar are shown.
        enterPhoneNumberLayout.setVisibility(View.INVISIBLE);
        enterPhoneNumberRootLayout.setBackgroundColor(facebookPrimaryColor);

        // The request is made directly or from the callback passed to AccountKit.initialize,
        // depending on what AccountKit.b() returns.
        if (AccountKit.b())
            subscribeVerification(actionBar);
        else
            AccountKit.initialize(getContext(), () -> subscribeVerification(actionBar));
    }

    /**
     * Requests a code for the selected country id using the repository's schedulers and
     * uiScheduler. The result goes to VerifySuccessCallback or VerifyErrorCallback, and each
     * receives this fragment and the action bar. Requires a non-null selectedRegion, which
     * startVerification checks before calling.
     */
    void subscribeVerification(ActionBar actionBar)
    {
        disposables.a(verificationRepository
                .requestCode(activity, selectedRegion.getCountryId())
                .a(verificationRepository.schedulers())
                .a(uiScheduler)
                .a(
                        new VerifySuccessCallback(this, actionBar),
                        new VerifyErrorCallback(this, actionBar)));
    }

    /**
     * Restores the cloud background, hides the progress bar that startVerification showed, and
     * clears the application-wide verifying flag.
     */
    void finishVerification(ActionBar actionBar)
    {
        actionBar.h();
        enterPhoneNumberRootLayout.setBackgroundResource(R.drawable.clouds_background);
        progressBar.setVisibility(View.GONE);
        FamilonetApplication.from(this).verifying = false;
    }

    /**
     * Inserts the terms and privacy strings into a template, then finds each one with indexOf and
     * puts a clickable span over exactly its characters. For example, terms text starting at index
     * 30 with length 20 gives a span from 30 to 50. Only the first occurrence is linked, so the
     * template must contain both strings verbatim.
     */
    private void prepareMessage()
    {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String termsAndConditions = getString(R.string.registration_info2);
        String privacy = getString(R.string.registration_info3);
        String message = getString(R.string.registration_info1, termsAndConditions, privacy);
        spannableStringBuilder.append(message);

        int startTermsLink = message.indexOf(termsAndConditions);
        spannableStringBuilder.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // The terms URL is the shared resource base followed by a German or a default
                // path, chosen by the current language.
                UrlOpener.open(getActivity(), getString(R.string.app_resources)
                        + (LanguageUtils.isGerman()
                        ? getString(R.string.terms_and_conditions_url_de)
                        : getString(R.string.terms_and_conditions_url)));
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // super keeps the default link styling, and only the colour is replaced.
                ds.setColor(ContextCompat.getColor(activity, R.color.subline_text_color));
            }
        }, startTermsLink, startTermsLink + termsAndConditions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startPrivacyLink = message.indexOf(privacy);
        spannableStringBuilder.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                PrivacyActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.subline_text_color));
            }
        }, startPrivacyLink, startPrivacyLink + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.message.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        this.message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        disposables.c();
        debugTracker.flush();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.registration, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // Same action as the submit button, reachable through the options menu on small
            // devices.
            case R.id.menu_verify:
                submit();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Attention dialog whose one button only dismisses it.
     */
    private void showErrorDialog(String message)
    {
        DialogThemes.show(activity,
                R.string.attention,
                message,
                (dialog, which) -> dialog.dismiss());
    }

    /**
     * Validates and normalizes the typed number, then waits for the verification session before
     * proceedWithPhoneNumber continues. Returns silently when no country is selected.
     */
    @OnClick(R.id.registration_submit_data)
    protected void submit()
    {
        if (selectedRegion == null)
            return;

        // Back navigation is blocked from the moment submission begins.
        activity.canGoBack = false;

        String phone = phoneNumberView.getText().toString().trim();
        // An international 00 prefix becomes +, so 0049301234 becomes +49301234. startsWith
        // guarantees the first match replaced is the leading pair.
        if (phone.startsWith("00"))
            phone = phone.replaceFirst("00", "+");

        // Captured now, so changing the checkbox later does not affect this submission.
        boolean reverseVerificationEnabled = checkBoxReverseVerification.isChecked()
                && networkStatusProvider.isSmsSupported();

        String countryCode = selectedRegion.getIsoCode();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.a();
        // A null result is handled below as an unparseable number.
        Phonenumber.PhoneNumber phoneNumber = PhoneNumberFormatter.parse(phone, countryCode, phoneUtil);
        if (phoneNumber == null)
        {
            // For Mexico, retry with a leading "1"
            if ("MX".equalsIgnoreCase(countryCode))
            {
                // For MX the retry parses 1 followed by the typed text, so 5512345678 becomes
                // 15512345678. For any other country the second null check shows the error at
                // once.
                phone = "1" + phone;
                phoneNumber = PhoneNumberFormatter.parse(phone, countryCode, phoneUtil);
            }
            if (phoneNumber == null)
            {
                showErrorDialog(activity.getString(R.string.member_model_error_phone_invalid));
                return;
            }
        }

        // proceedWithPhoneNumber dismisses it in its forward and offline branches, and
        // handleVerification dismisses it too.
        loadingDialog = LoadingDialog.show(activity);
        String normalizedPhoneNumber = phoneUtil.format(phoneNumber,
                PhoneNumberUtil.PhoneNumberFormat.a);

        // The session observable's result leads to proceedWithPhoneNumber on uiScheduler; an error
        // goes to SubmitErrorCallback with the normalized number.
        disposables.a(verificationSessionManager.sessionObservable()
                .a(uiScheduler)
                .a(
                        () -> proceedWithPhoneNumber(
                                reverseVerificationEnabled,
                                normalizedPhoneNumber),
                        new SubmitErrorCallback(this,
                                normalizedPhoneNumber)));
    }

    /**
     * Both the country name and the dial code open the picker, and the current selection is passed
     * in when there is one.
     */
    @OnClick({R.id.country_title, R.id.phone_number_prefix})
    void openCountryPicker()
    {
        CountryModel countryModel = selectedRegion;
        Intent intent = new Intent(getActivity(), CountryPickerActivity.class);
        if (countryModel != null)
            intent.putExtra(EXTRA_REGION_MODEL, countryModel);

        startActivityForResult(intent, REQUEST_COUNTRY_PICKER);
    }

    /**
     * Chooses the next step after a verification response. It opens the reverse screen when SMS is
     * supported, the box is checked and reverseVerification is true. Otherwise it opens forward
     * verification if reverseVerification is true or the flag is off, and calls startVerification
     * if not. For example, box unchecked, reverseVerification false and flag on leads to
     * startVerification.
     */
    public void handleVerification(String phoneNumber, VerifyModel verifyModel, boolean reverseVerification)
    {
        dismissLoadingDialog();
        if (networkStatusProvider.isSmsSupported() &&
                checkBoxReverseVerification.isChecked() &&
                reverseVerification)
        {
            // Passes the number and the response model to the reverse screen with slide
            // animations.
            Navigator.replaceFragment(ReverseVerificationFragment.newInstance(phoneNumber, verifyModel),
                    R.anim.slide_in_right_splash,
                    R.anim.slide_out_left_splash,
                    ReverseVerificationFragment.TAG,
                    activity);
        }
        else
        {
            if (reverseVerification || !database.getFeatureFlags().accountKitVerification())
                Navigator.openForwardVerification(phoneNumber, activity);
            else
            {
                ActionBar actionBar = activity.getSupportActionBar();
                startVerification(actionBar);
            }
        }
    }

    /**
     * Tolerates null, so callers need not know whether submit has shown a dialog.
     */
    public void dismissLoadingDialog()
    {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * A null region shows the picker prompt and a placeholder dial code.
     */
    private void updateCountry(CountryModel region)
    {
        if (region != null)
        {
            phoneCountryCode.setText(region.getDialCode());
            countryTitle.setText(region.getName());
        }
        else
        {
            countryTitle.setText(R.string.country_picker_title);
            phoneCountryCode.setText("...");
        }
    }

    /**
     * If offline, shows an error. If online and reverse was requested in submit and is allowed by
     * the session manager, starts a reverse request whose callbacks take over. In every other case
     * it dismisses the dialog and opens forward verification with the normalized number.
     */
    void proceedWithPhoneNumber(boolean reverseVerificationEnabled, String normalizedPhoneNumber)
    {
        if (networkStatusProvider.isOnline())
        {
            if (reverseVerificationEnabled
                    && verificationSessionManager.isReverseAllowed())
            {
                disposables.a(verificationRepository
                        .verifyReverse(normalizedPhoneNumber,
                                new ReverseVerifySuccessCallback(this, normalizedPhoneNumber),
                                new ReverseVerifyErrorCallback(this)));
            }
            else
            {
                dismissLoadingDialog();
                Navigator.openForwardVerification(normalizedPhoneNumber, activity);
            }
        }
        else
        {
            dismissLoadingDialog();
            showErrorDialog(activity.getString(R.string.error_no_internet));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The keyboard is hidden only when some view in the activity has focus, and
        // phoneNumberView's window token is used whichever view that was.
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            view.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(phoneNumberView.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_COUNTRY_PICKER && resultCode == Activity.RESULT_OK)
        {
            // The returned model is read under the same key used to send the selection, and both
            // labels are updated from it.
            selectedRegion = (CountryModel) data.getParcelableExtra(EXTRA_REGION_MODEL);
            updateCountry(selectedRegion);
        }
    }

    /**
     * Only IME_ACTION_NEXT submits and is consumed; other actions return false so the default
     * handling runs.
     */
    @OnEditorAction(net.zalmevex.android.R.id.registration_phone)
    public boolean submit(int action)
    {
        if (action == EditorInfo.IME_ACTION_NEXT)
        {
            submit();
            return true;
        }

        return false;
    }
}
