/*
 * Static navigation helpers for onboarding: they start the introduction, verification, country
 * picker, main and circle-creation activities, and swap verification fragments in the activity's
 * content container. Fragment swaps happen only while the given activity's state is active, and
 * their boolean result reports whether a transaction was committed. A flag on the application
 * object, authInProgress, marks the verification flow. goToVerification sets it; goToMainScreen,
 * goToCircleCreation and resetProgress clear it; isVerificationInProgress reads it.
 */
package net.zalmevex.presentation;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.activities.BaseActivity;
import net.zalmevex.activities.NewCircleActivity;
import net.zalmevex.android.R;
import net.zalmevex.android.core.activities.MainActivity;
import net.zalmevex.intro.AuthenticationFragment;
import net.zalmevex.intro.CountryPickerActivity;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.fragment.verification.EnterPhoneNumberFragment;
import net.zalmevex.presentation.fragment.verification.ForwardVerificationFragment;
import net.zalmevex.presentation.fragment.verification.ReverseVerificationFragment;
import net.zalmevex.presentation.intro.IntroductionActivity;
import net.zalmevex.presentation.verification.VerificationActivity;
import net.zalmevex.util.PhoneNumberRegionModel;

public class AppNavigator {
    /**
     * Intent extra key for the PhoneNumberRegionModel. It is used both when passing the current
     * region to the country picker and when the fragment reads the picked region from the result.
     */
    public static final String EXTRA_REGION_MODEL = "extra_region_model";

    /**
     * No instances; every member is static.
     */
    private AppNavigator() {
    }

    public static void goToIntroduction(@NonNull BaseActivity activity) {
        Intent intent = new Intent(activity, IntroductionActivity.class);
        // SINGLE_TOP reuses an IntroductionActivity already at the top of the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void goToVerification(@NonNull BaseActivity activity, View sharedView) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the shared view animates into the new screen; it pairs with the
            // view that EnterPhoneNumberFragment tags with the same transition name.
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity,
                    sharedView, EnterPhoneNumberFragment.PHONE_VIEW_TRANSITION).toBundle());
        } else {
            activity.startActivity(intent);
        }
        // The flag is set after the start call, on both API paths.
        setVerificationProcessStarted(activity);
    }

    public static void goToEnterPhoneNumber(BaseActivity activity) {
        // Passing 0 for both animations skips setCustomAnimations in replaceFragment, so this swap
        // appears without a slide.
        replaceFragment(EnterPhoneNumberFragment.createInstance(), 0, 0, EnterPhoneNumberFragment.TAG, activity);
    }

    public static boolean goBackToEnterPhoneNumber(BaseActivity activity) {
        return replaceFragment(EnterPhoneNumberFragment.createInstance(), R.anim.slide_in_left_splash,
                R.anim.slide_out_right_splash, EnterPhoneNumberFragment.TAG, activity);
    }

    public static void goToReverseVerification(String normalizedNumber, VerifyModel verifyModel,
                                               BaseActivity activity) {
        replaceFragment(ReverseVerificationFragment.newInstance(normalizedNumber, verifyModel),
                R.anim.slide_in_right_splash, R.anim.slide_out_left_splash, ReverseVerificationFragment.TAG, activity);
    }

    public static void goToForwardVerification(String normalizedNumber, BaseActivity activity) {
        replaceFragment(ForwardVerificationFragment.newInstance(normalizedNumber),
                R.anim.slide_in_right_splash, R.anim.slide_out_left_splash, ForwardVerificationFragment.TAG, activity);
    }

    public static boolean goToProfileCreation(AuthenticationModel user, BaseActivity activity) {
        // The tag and back-stack name here is the literal "DistinctPickPictureFragment" rather
        // than a TAG constant.
        return replaceFragment(AuthenticationFragment.newInstance(user),
                R.anim.slide_in_right_splash, R.anim.slide_out_left_splash, "DistinctPickPictureFragment", activity);
    }

    /**
     * Starting from the fragment routes the result to that fragment's onActivityResult under
     * requestCode; a null region just leaves the extra out.
     */
    public static void openCountryPicker(PhoneNumberRegionModel phoneNumberRegionModel, Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CountryPickerActivity.class);
        if (phoneNumberRegionModel != null) {
            intent.putExtra(EXTRA_REGION_MODEL, phoneNumberRegionModel);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    public static boolean goToMainScreen(BaseActivity activity) {
        boolean result = false;
        // The flag is cleared before the state check, so it is reset even when the activity is not
        // active and nothing is started.
        setVerificationProcessDone(activity);
        if (activity.getCurrentActivityState().isActive()) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP removes the activities stacked above an existing MainActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_KEY_VERIFICATED", true);
            activity.startActivity(intent);
            result = true;
        }
        return result;
    }

    public static boolean goToCircleCreation(@NonNull BaseActivity activity) {
        boolean result = false;
        setVerificationProcessDone(activity);
        if (activity.getCurrentActivityState().isActive()) {
            Intent intent = new Intent(activity, NewCircleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra-hideupbutton", true);
            activity.startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Returns false and commits nothing when the activity is not active. Custom animations are set
     * only when both ids are nonzero, and the back-stack pop reuses the same two ids in swapped
     * order. Each replacement is added to the back stack under its tag, so Back returns to the
     * previous fragment.
     */
    private static boolean replaceFragment(Fragment fragment, int enterAnimation,
                                           int exitAnimation, String tag, BaseActivity activity) {
        boolean result = false;
        if (activity.getCurrentActivityState().isActive()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (enterAnimation != 0 && exitAnimation != 0) {
                ft.setCustomAnimations(enterAnimation, exitAnimation, exitAnimation, enterAnimation);
            }
            ft.replace(R.id.child_activity_content_container, fragment, tag);
            ft.addToBackStack(tag);
            ft.commit();
            result = true;
        }
        return result;
    }

    /**
     * The flag lives in a public field of the Application object, so it outlasts any single
     * activity for the life of the process.
     */
    private static void setVerificationProcessStarted(@NonNull Context context) {
        ((FamilonetApplication) context.getApplicationContext()).authInProgress = true;
    }

    private static void setVerificationProcessDone(@NonNull Context context) {
        ((FamilonetApplication) context.getApplicationContext()).authInProgress = false;
    }

    /**
     * Public entry point that clears the flag through setVerificationProcessDone.
     */
    public static void resetProgress(@NonNull Context context) {
        setVerificationProcessDone(context);
    }

    public static boolean isVerificationInProgress(@NonNull Context context) {
        FamilonetApplication familonetApplication = (FamilonetApplication) context.getApplicationContext();
        return familonetApplication.authInProgress;
    }
}
