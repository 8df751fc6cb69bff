/*
 * Turns each one-shot effect from one of four screens into navigation, billing or a message, with
 * kind fixed at construction choosing the screen: 0 is OnboardingFragment, 1
 * ContactSupportFragment, 2 PhoneOnboardingFragment and any other value ContactsPickerFragment.
 * Each effect arrives through a(value), which casts both value and fragment to the pair for that
 * kind, so a mismatched kind throws ClassCastException. Within a branch, object effects are
 * matched with == and data-carrying ones with is, and an effect matching none throws
 * NoWhenBranchMatchedException. b() names the fragment's onEffect method for the same kind, and
 * equals and hashCode rest only on that value.
 */
package app.zalmevex.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.billing.PurchaseOrigin
import result.ForceLogoutError
import app.links.LinkOpener
import app.text.ErrorMessages
import app.userflow.FlowDestination
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.onboarding.paywall.nonpayers.ChooseCountry
import net.zalmevex.android.onboarding.paywall.nonpayers.ClosePaywall
import app.paywall2.LaunchBillingFlow
import net.zalmevex.android.onboarding.paywall.nonpayers.NonPayersTwoOtherPlansPaywallViewModel
import net.zalmevex.android.onboarding.paywall.nonpayers.OpenDashboard
import app.paywall2.PhoneOnboardingFragment
import net.zalmevex.android.onboarding.paywall.other.without_links.CloseScreen
import app.onboarding2.ContactsPickerFragment
import net.zalmevex.android.onboarding.paywall.other.without_links.FinishOnboarding
import app.onboarding2.LaunchBillingFlowEvent
import net.zalmevex.android.onboarding.paywall.other.without_links.OpenPrivacyPolicy
import net.zalmevex.android.onboarding.paywall.other.without_links.OpenUsageDataPolicy
import net.zalmevex.android.onboarding.paywall.other.without_links.OtherPlansWithoutLinksPaywallViewModel
import net.zalmevex.android.onboarding.paywall.other.without_links.SelectCountry
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.onboarding.upsell.model.Effect
import net.zalmevex.android.onboarding.upsell.model.NavigateEvent
import net.zalmevex.android.onboarding.upsell.model.NavigateToMap
import net.zalmevex.android.paywall.PaywallCallback
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.support.CloseSupport
import app.profile.ContactSupportFragment
import net.zalmevex.android.support.ContactSupportViewModel
import app.profile.SendFailed

/** Collects the effects of a screen and forwards them to the fragment's onEffect handling. */
class EffectCollector(val fragment: Fragment, val kind: Int) : Ob.i_2<Any?>, kotlin.jvm.internal.l_2 {
    override suspend fun a(value: Any?) {
        when (kind) {
            0 -> {
                val effect = value as Effect
                val upsellFragment = fragment as OnboardingFragment
                // NavigateToMap is a single object, so == is enough; the user flow is interrupted
                // with the MAP destination before GroupActivity is started from the fragment's
                // activity.
                if (effect == NavigateToMap) {
                    upsellFragment.userFlowInterruption.interrupt(FlowDestination.MAP)
                    val activity: Activity = upsellFragment.requireActivity()
                    val intent = Intent(activity, GroupActivity::class.java)
                    intent.putExtra("from_splash_screen", true)
                    intent.putExtra("extra-force-location-permission-overlay", false)
                    activity.startActivity(intent)
                } else {
                    if (effect !is NavigateEvent) {
                        throw NoWhenBranchMatchedException()
                    }
                    // NavigateEvent is the only other accepted Effect: its productId goes to the
                    // billing repository with the activity, and requireActivity throws
                    // IllegalStateException if the fragment is detached.
                    upsellFragment.billingRepository.launchBillingFlow(upsellFragment.requireActivity(), effect.productId)
                }
            }
            1 -> {
                val effect = value as ContactSupportViewModel.Effect
                val supportFragment = fragment as ContactSupportFragment
                if (effect is CloseSupport) {
                    supportFragment.v(false, false)
                } else {
                    if (effect !is SendFailed) {
                        throw NoWhenBranchMatchedException()
                    }
                    val error = effect.error
                    // With no activity attached, the error is dropped entirely: no toast and no
                    // logout.
                    val activity: Context? = supportFragment.activity
                    if (activity != null) {
                        // ErrorMessages can return null for an error; then no toast is shown, but
                        // a ForceLogoutError still logs out below.
                        val message = ErrorMessages.messageFor(activity, error)
                        if (message != null) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        }
                        if (error is ForceLogoutError) {
                            // Logout runs before the intro screen starts; SINGLE_TOP reuses an
                            // IntroductionActivity already on top instead of stacking another, and
                            // NEW_TASK lets the start work outside the current task.
                            FamilonetApplication.fromContext(activity).logout("force logout", true)
                            activity.startActivity(
                                Intent(activity, IntroductionActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                }
            }
            2 -> {
                val effect = value as NonPayersTwoOtherPlansPaywallViewModel.Effect
                val paywallFragment = fragment as PhoneOnboardingFragment
                if (effect == ClosePaywall) {
                    paywallFragment.v()
                } else if (effect == ChooseCountry) {
                    // PermissionOnboardingActivity shows the country choice itself; any other host
                    // starts ChooseCountryActivity for a result, which returns to this fragment
                    // under request code 10003.
                    val activity = paywallFragment.activity
                    if (activity is PermissionOnboardingActivity) {
                        (paywallFragment.activity as PermissionOnboardingActivity).showChooseCountry()
                    } else if (activity is PaywallNewActivity) {
                        paywallFragment.startActivityForResult(Intent(paywallFragment.activity, ChooseCountryActivity::class.java), 10003)
                    } else {
                        paywallFragment.startActivityForResult(Intent(paywallFragment.activity, ChooseCountryActivity::class.java), 10003)
                    }
                } else if (effect is LaunchBillingFlow) {
                    val productId = effect.productId
                    paywallFragment.billingRepository.launchBillingFlow(paywallFragment.requireActivity(), productId)
                } else {
                    if (effect !is OpenDashboard) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Onboarding is marked completed and the notification origin set to InApp
                    // whether or not a purchase happened, before the host activity is told.
                    val purchased = effect.purchased
                    paywallFragment.preferences.setOnboardingCompleted()
                    paywallFragment.notificationFence.origin = PurchaseOrigin.InApp
                    // The host must be a PermissionOnboardingActivity or a PaywallNewActivity; any
                    // other activity, or none, fails the cast.
                    if (purchased) {
                        val activity = paywallFragment.activity
                        if (activity is PermissionOnboardingActivity) {
                            (paywallFragment.activity as PermissionOnboardingActivity).onPurchaseCompleted()
                        } else if (activity is PaywallNewActivity) {
                            (paywallFragment.activity as PaywallNewActivity).onPurchaseCompleted()
                        } else {
                            (paywallFragment.activity as PaywallNewActivity).onPurchaseCompleted()
                        }
                    } else if (paywallFragment.activity is PermissionOnboardingActivity) {
                        (paywallFragment.activity as PermissionOnboardingActivity).closePaywall()
                    } else {
                        val paywallActivity = paywallFragment.activity as PaywallNewActivity
                        ag.d_2.a("[FO] PaywallNewActivity closePaywall called")
                        paywallActivity.closePaywall()
                    }
                }
            }
            else -> {
                val effect = value as OtherPlansWithoutLinksPaywallViewModel.Effect
                val paywallFragment = fragment as ContactsPickerFragment
                // Same handling as kind 2 for closing, country choice and billing, plus two policy
                // links; LaunchBillingFlowEvent and FinishOnboarding carry data and are matched
                // with is.
                if (effect == CloseScreen) {
                    paywallFragment.v()
                } else if (effect == SelectCountry) {
                    val activity = paywallFragment.activity
                    if (activity is PermissionOnboardingActivity) {
                        (paywallFragment.activity as PermissionOnboardingActivity).showChooseCountry()
                    } else if (activity is PaywallNewActivity) {
                        paywallFragment.startActivityForResult(Intent(paywallFragment.activity, ChooseCountryActivity::class.java), 10003)
                    } else {
                        paywallFragment.startActivityForResult(Intent(paywallFragment.activity, ChooseCountryActivity::class.java), 10003)
                    }
                } else if (effect is LaunchBillingFlowEvent) {
                    val productId = effect.productId
                    paywallFragment.billingRepository.launchBillingFlow(paywallFragment.requireActivity(), productId)
                } else if (effect is FinishOnboarding) {
                    // Completion and the InApp origin are recorded first; with a purchase the host
                    // only needs to implement PaywallCallback, without one it must be a
                    // PaywallNewActivity or the cast throws.
                    val purchased = effect.purchased
                    paywallFragment.preferences.setOnboardingCompleted()
                    paywallFragment.notificationFence.origin = PurchaseOrigin.InApp
                    if (purchased) {
                        (paywallFragment.activity as PaywallCallback).onPurchaseCompleted()
                    } else {
                        val paywallActivity = paywallFragment.activity as PaywallNewActivity
                        ag.d_2.a("[FO] PaywallNewActivity closePaywall called")
                        paywallActivity.closePaywall()
                    }
                } else if (effect == OpenPrivacyPolicy) {
                    // Each policy link writes a navigation log line, then LinkOpener opens the
                    // page from the fragment's activity; requireActivity throws
                    // IllegalStateException when detached.
                    ag.d_2.e("Navigation").h("Going to privacy policy")
                    LinkOpener.openPrivacyPolicy(paywallFragment.requireActivity())
                } else {
                    if (effect != OpenUsageDataPolicy) {
                        throw NoWhenBranchMatchedException()
                    }
                    ag.d_2.e("Navigation").h("Going to service improvement and usage data policy")
                    LinkOpener.openUsageDataPolicy(paywallFragment.requireActivity())
                }
            }
        }
    }

    /**
     * Per kind, builds a value from the fragment's class, the fragment instance, the method name
     * onEffect and its JVM descriptor with that kind's Effect type.
     */
    override fun b(): qb.g_2<*> {
        return when (kind) {
            0 -> kotlin.jvm.internal.a_2(2, 4, OnboardingFragment::class.java, fragment as OnboardingFragment, "onEffect", "onEffect(Lnet/zalmevex/android/onboarding/upsell/model/Effect;)V")
            1 -> kotlin.jvm.internal.a_2(2, 4, ContactSupportFragment::class.java, fragment as ContactSupportFragment, "onEffect", "onEffect(Lnet/zalmevex/android/support/ContactSupportViewModel\$Effect;)V")
            2 -> kotlin.jvm.internal.a_2(2, 4, PhoneOnboardingFragment::class.java, fragment as PhoneOnboardingFragment, "onEffect", "onEffect(Lnet/zalmevex/android/onboarding/paywall/nonpayers/NonPayersTwoOtherPlansPaywallViewModel\$Effect;)V")
            else -> kotlin.jvm.internal.a_2(2, 4, ContactsPickerFragment::class.java, fragment as ContactsPickerFragment, "onEffect", "onEffect(Lnet/zalmevex/android/onboarding/paywall/other/without_links/OtherPlansWithoutLinksPaywallViewModel\$Effect;)V")
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality needs other to implement both Ob.i_2 and l_2 and to give an equal b(); kind and
        // fragment are not compared directly.
        return if (other is Ob.i_2<*> && other is kotlin.jvm.internal.l_2) b() == other.b() else false
    }

    override fun hashCode(): Int {
        // Hashes the same b() value that equals compares, so equal collectors hash alike.
        return b().hashCode()
    }

}
