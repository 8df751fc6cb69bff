// AbortFlowException is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zalmevex.dispatch

import accounts.AccountLookup
import analytics.AnalyticsEvent
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import app.billing.PlacementInfo as NotificationFenceMode
import com.android.billingclient.api.Purchase
import di.Injector
import dialogs.ProgressDialogs
import groupsetup.GroupSetupEvent
import groupsetup.GroupSetupFragment
import groupsetup.OpenMap
import groupsetup.ScanInviteCode
import groupsetup.ShowWelcome
import groupsetup.SkipGroupSetup
import interruption.FlowTarget
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import locationpermission.CloseLocationPermission
import locationpermission.LocationPermissionEvent
import locationpermission.LocationPermissionFragment
import locationpermission.OpenLocationPrivacyPolicy
import locationpermission.RequestLocationPermission
import navigation.Navigator
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import onboarding.AnonymousAuthCallback
import onboardingpaywall.OnboardingPaywallBuyProduct
import onboardingpaywall.OnboardingPaywallChooseCountry
import onboardingpaywall.OnboardingPaywallEvent
import app.paywall3.ContactPickerFragment as OnboardingPaywallFragment
import onboardingpaywall.OnboardingPaywallPurchaseFinished
import onboardingpaywall.OnboardingPaywallRequestPermission
import app.paywall3.TwoOtherPlansPaywallViewModel as OnboardingPaywallViewModel
import paywall.PaywallBuyProduct
import paywall.PaywallChooseCountry
import paywall.PaywallEffect as PaywallEvent
import paywall.ContactsFragment as PaywallFragment
import paywall.PaywallPrivacyPolicy
import paywall.OpenDashboard as PaywallPurchaseFinished
import paywall.PaywallRequestPermission
import paywall.PaywallUsagePolicy
import paywall.OtherPlansViewModel as PaywallViewModel
import permissions.PermissionChecks
import rx.DisposableHelpers
import scan.ScanCodeFragment
import welcome.JoinGroup
import welcome.SignInWithEmail
import welcome.StartAnonymously
import welcome.WelcomeEvent
import onboarding2.WelcomeFragment
import welcome.WelcomePrivacyPolicy
import welcome.WelcomeUsagePolicy

/**
 * Shared flow collector: [caseIndex] selects how an emitted value is handled for [receiver].
 */
class EventHandler(val receiver: Any, val caseIndex: Int) : FlowCollector<Any?> {

    /**
     * Routes each emitted value by caseIndex, casting receiver and value to the types that index
     * expects; a mismatched receiver or value type, or a null value where a non-null event is
     * expected, makes the cast throw. Indices 10 and 13 ignore the value entirely, index 2 stores
     * it and aborts collection, and any index not listed (negative or above 15) falls to the
     * welcome-screen branch. The when is exhaustive over caseIndex, so every emission either runs
     * one branch or throws.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> throw UnsupportedOperationException("kind 0 is parked in EventHandlerParked.kt")
            1 -> {
                // The inner when is checked against the event's subtype; a LocationPermissionEvent
                // of any other subtype is silently ignored.
                val event = value as LocationPermissionEvent
                val widgetCtrl = receiver as LocationPermissionFragment
                when (event) {
                    is RequestLocationPermission -> {
                        // Tracking happens before any permission check, so the event is recorded
                        // even when no dialog ends up being requested because everything is
                        // already granted.
                        widgetCtrl.analytic.track(AnalyticsEvent("location_tracking_popup_shown", null))

                        val act = widgetCtrl.requireActivity()
                        // Only API level 29 exactly takes the branch that asks for background
                        // location; every other level, lower or higher, asks only for fine and
                        // coarse location. Request code 1 is shared by all three
                        // requestPermissions calls here, so the result callback cannot tell them
                        // apart by code.
                        if (Build.VERSION.SDK_INT == 29) {
                            if (PermissionChecks.isGranted(act, "android.permission.ACCESS_FINE_LOCATION")) {
                                // Only request background permission if fine is granted
                                if (!PermissionChecks.isGranted(act, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                    // Reached when fine is granted but background is not; if both
                                    // are already granted nothing is requested at all.
                                    ActivityCompat.requestPermissions(act, arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"), 1)
                                }
                            } else {
                                // Request all location permissions at once
                                ActivityCompat.requestPermissions(act, arrayOf(
                                    "android.permission.ACCESS_BACKGROUND_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"
                                ), 1)
                            }
                        } else {
                            // If fine location is already granted on these versions the event does
                            // nothing, because coarse is not checked separately.
                            if (!PermissionChecks.isGranted(act, "android.permission.ACCESS_FINE_LOCATION")) {
                                ActivityCompat.requestPermissions(act, arrayOf(
                                    "android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"
                                ), 1)
                            }
                        }
                    }
                    is OpenLocationPrivacyPolicy -> {
                        // Logs before navigating, so the log entry appears even if opening the
                        // policy fails.
                        ag.d_2.e("Navigation").h("Going to privacy policy")
                        Navigator.openPrivacyPolicy(widgetCtrl.requireActivity())
                    }
                    is CloseLocationPermission -> {
                        // The result code follows Android's convention: -1 is RESULT_OK and 0 is
                        // RESULT_CANCELED, so the launching screen sees success only when
                        // hasLocationPermission reports true at the moment of closing.
                        val isAllGranted = PermissionChecks.hasLocationPermission(widgetCtrl.requireActivity())
                        widgetCtrl.requireActivity().setResult(if (isAllGranted) -1 else 0)
                        // finish comes after setResult so the result is attached before the
                        // activity closes.
                        widgetCtrl.requireActivity().finish()
                    }
                }
            }

            2 -> {
                // The receiver is a shared reference cell; after the flow stops, whoever created
                // it reads element to get the captured value.
                val targetReference = receiver as Ref.ObjectRef<Any?>
                targetReference.element = value
                // Throwing AbortFlowException with this collector as its owner stops the upstream
                // flow right after the first value, so at most one value is stored; the collecting
                // code must catch this exception to treat it as a normal stop rather than a
                // failure.
                throw AbortFlowException(this)
            }

            3 -> throw UnsupportedOperationException("kind 3 is parked in EventHandlerParked.kt")
            4 -> throw UnsupportedOperationException("kind 4 is parked in EventHandlerParked.kt")
            5 -> throw UnsupportedOperationException("kind 5 is parked in EventHandlerParked.kt")
            6 -> throw UnsupportedOperationException("kind 6 is parked in EventHandlerParked.kt")
            7 -> throw UnsupportedOperationException("kind 7 is parked in EventHandlerParked.kt")
            8 -> throw UnsupportedOperationException("kind 8 is parked in EventHandlerParked.kt")
            9 -> {
                // Plain object events are matched by equality and data-carrying ones by type with
                // is, so PaywallBuyProduct and the purchase-finished event expose their fields
                // after the check.
                val ev = value as PaywallEvent
                val ctx = receiver as PaywallFragment
                when (ev) {
                    PaywallRequestPermission -> ctx.requestContactsPermission()
                    PaywallChooseCountry -> {
                        // Inside the onboarding host, country selection is delegated to that
                        // activity; any other host gets a separate country picker started for a
                        // result.
                        val act = ctx.getActivity()
                        if (act is PermissionOnboardingActivity) {
                            act.openCountrySelection()
                        } else {
                            val intent = Intent(ctx.getActivity(), ChooseCountryActivity::class.java)
                            // Started through the fragment, not the activity, so the result with
                            // request code 10003 comes back to this fragment's onActivityResult.
                            ctx.startActivityForResult(intent, 10003)
                        }
                    }
                    is PaywallBuyProduct -> {
                        val prod = ev.productId
                        val brepo = ctx.billingRepository
                        // The purchase needs the live activity; requireActivity throws if the
                        // fragment is detached when the event arrives.
                        brepo.purchase(ctx.requireActivity(), prod)
                    }
                    is PaywallPurchaseFinished -> {
                        val isSub = ev.isPremium
                        val fence = ctx.notificationFence
                        // The placement is switched to InApp before branching, so it changes on
                        // every purchase-finished event whether or not the user is premium.
                        fence.placement = NotificationFenceMode.InApp
                        if (isSub) {
                            val fragAct = ctx.getActivity()
                            // Example: isPremium true inside PermissionOnboardingActivity calls
                            // onSubscribed; any other host is cast to PaywallNewActivity, and that
                            // cast throws if the host is neither type.
                            if (fragAct is PermissionOnboardingActivity) fragAct.onSubscribed() else (ctx.getActivity() as PaywallNewActivity).onHidden()
                        } else {
                            // Non-premium result: the onboarding host closes its paywall, while a
                            // PaywallNewActivity host receives onShown after the log line.
                            if (ctx.getActivity() is PermissionOnboardingActivity) (ctx.getActivity() as PermissionOnboardingActivity).closePaywall() else {
                                val act = ctx.getActivity() as PaywallNewActivity
                                ag.d_2.a("[FO] PaywallNewActivity closePaywall called")
                                act.onShown()
                            }
                        }
                    }
                    PaywallPrivacyPolicy -> {
                        ag.d_2.e("Navigation").h("Going to privacy policy")
                        // Both policy links need an attached activity; requireActivity throws if
                        // the fragment has already left it.
                        Navigator.openPrivacyPolicy(ctx.requireActivity())
                    }
                    PaywallUsagePolicy -> {
                        ag.d_2.e("Navigation").h("Going to service improvement and usage data policy")
                        Navigator.openUsageDataPolicy(ctx.requireActivity())
                    }
                }
            }

            10 -> {
                val ref = receiver as PaywallViewModel
                // The emitted value is ignored; the premium state is read from the billing
                // repository at this moment, wrapped in a purchase-finished event and sent on the
                // view model's channel, where the paywall branch above reacts to it. send suspends
                // until the channel accepts the event.
                ref.events.send(PaywallPurchaseFinished(ref.billingRepository.hasPremium()))
            }

            11 -> throw UnsupportedOperationException("kind 11 is parked in EventHandlerParked.kt")
            12 -> {
                // Same routing as the paywall branch, using the onboarding paywall's event types
                // and fragment; the two branches must be kept in step when either changes.
                val command = value as OnboardingPaywallEvent
                val finder = receiver as OnboardingPaywallFragment
                when (command) {
                    OnboardingPaywallRequestPermission -> finder.requestContactsPermission()
                    OnboardingPaywallChooseCountry -> {
                        val host = finder.getActivity()
                        if (host is PermissionOnboardingActivity) {
                            host.openCountrySelection()
                        } else {
                            val intentReceiver = Intent(finder.getActivity(), ChooseCountryActivity::class.java)
                            // Request code 10003 matches the paywall branch, so both fragments
                            // handle the country picker result under the same code.
                            finder.startActivityForResult(intentReceiver, 10003)
                        }
                    }
                    is OnboardingPaywallBuyProduct -> {
                        val product = command.productId
                        val vendor = finder.billingRepository
                        vendor.purchase(finder.requireActivity(), product)
                    }
                    is OnboardingPaywallPurchaseFinished -> {
                        val successState = command.isPremium
                        val notificationService = finder.notificationFence
                        // As in the paywall branch, the placement becomes InApp before the premium
                        // check, so both outcomes leave it set.
                        notificationService.placement = NotificationFenceMode.InApp
                        if (successState) {
                            val currentAct = finder.getActivity()
                            if (currentAct is PermissionOnboardingActivity) currentAct.onSubscribed() else (finder.getActivity() as PaywallNewActivity).onHidden()
                        } else {
                            if (finder.getActivity() is PermissionOnboardingActivity) {
                                (finder.getActivity() as PermissionOnboardingActivity).closePaywall()
                            } else {
                                val activityRef = finder.getActivity() as PaywallNewActivity
                                ag.d_2.a("[FO] PaywallNewActivity closePaywall called")
                                activityRef.onShown()
                            }
                        }
                    }
                }
            }

            13 -> {
                val ctx = receiver as OnboardingPaywallViewModel
                // Onboarding is marked completed before the event is sent, so the preference is
                // already stored by the time any screen reacts to the purchase-finished event; the
                // emitted value itself is unused.
                ctx.preferences.setOnboardingCompleted()
                ctx.events.send(OnboardingPaywallPurchaseFinished(ctx.billingRepository.hasPremium()))
            }

            14 -> {
                val event = value as GroupSetupEvent
                val context = receiver as GroupSetupFragment
                when (event) {
                    is OpenMap -> {
                        // Every group setup action acts only when the fragment sits in
                        // PermissionOnboardingActivity; in any other host, or when detached, the
                        // safe cast yields null and the event does nothing, except the camera
                        // request below.
                        val ca = context.getActivity() as? PermissionOnboardingActivity
                        if (ca != null) {
                            val transit = ca.userFlowInterruption
                            // The interruption target is set to the map before GroupActivity
                            // starts, so the flow resumes there if it is interrupted.
                            transit.resumeTo(FlowTarget.MAP)
                            val constructIntent = Intent(ca, GroupActivity::class.java)
                            // The two extras tell GroupActivity it was opened as if from the
                            // splash screen and must not force the location permission overlay.
                            constructIntent.putExtra("from_splash_screen", true)
                            constructIntent.putExtra("extra-force-location-permission-overlay", false)
                            ca.startActivity(constructIntent)
                        }
                    }
                    is ScanInviteCode -> {
                        // With camera permission granted the scanner fragment opens at once;
                        // otherwise only the permission is requested and the scanner is not shown
                        // in this pass.
                        if (PermissionChecks.isGranted(context.requireContext(), "android.permission.CAMERA")) {
                            val pa = context.getActivity() as? PermissionOnboardingActivity
                            if (pa != null) {
                                pa.showFragment(ScanCodeFragment())
                            }
                        } else {
                            // Requested through the fragment with code 44499, so the answer
                            // arrives in this fragment's permission-result callback, which must
                            // reopen the scanner if needed.
                            context.requestPermissions(arrayOf("android.permission.CAMERA"), 44499)
                        }
                    }
                    is SkipGroupSetup -> {
                        val screen = context.getActivity() as? PermissionOnboardingActivity
                        if (screen != null) {
                            // Skipping setup moves the onboarding host straight to its next step
                            // without showing any group screen.
                            screen.navigateNext()
                        }
                    }
                    is ShowWelcome -> {
                        val picker = context.getActivity() as? PermissionOnboardingActivity
                        if (picker != null) {
                            picker.showFragment(WelcomeFragment())
                        }
                    }
                }
            }

            15 -> throw UnsupportedOperationException("kind 15 is parked in EventHandlerParked.kt")
            else -> {
                // Reached for caseIndex 16 and for every other unlisted index, so a new index
                // added without its own branch would be treated as a welcome event and probably
                // fail on the casts.
                val event = value as WelcomeEvent
                val fragment = receiver as WelcomeFragment
                when (event) {
                    is StartAnonymously -> {
                        val activity = fragment.getActivity() as? PermissionOnboardingActivity
                        if (activity != null) {
                            // Existing accounts mean the user is already signed in, so onboarding
                            // advances instead of creating another anonymous account.
                            val accounts = AccountLookup.getAccountsByType(activity)
                            if (accounts.isEmpty()) {
                                // The loading dialog is stored on the activity, presumably so the
                                // auth callback can dismiss it; a new dialog replaces any
                                // reference already held there.
                                activity.loadingDialog = ProgressDialogs.show(activity)
                                val disposables = activity.compositeDisposable
                                val authService = Injector.get(activity).authService()
                                val deviceId = activity.deviceConfigurationProvider.deviceId
                                // Adding the request to the activity's composite disposable ties
                                // its lifetime to that container, and AnonymousAuthCallback
                                // receives the activity to act on the result; the request carries
                                // the device id from the activity's configuration provider.
                                DisposableHelpers.add(
                                    disposables,
                                    authService.authenticateAnonymous(AuthenticateAnonymousRequest(deviceId), AnonymousAuthCallback(activity, 0))
                                )
                            } else {
                                activity.navigateNext()
                            }
                        }
                    }
                    is JoinGroup -> {
                        val activity = fragment.getActivity() as? PermissionOnboardingActivity
                        if (activity != null) {
                            // Joining a group opens the group setup screen inside the same
                            // onboarding host, whose events are routed by index 14.
                            activity.showFragment(GroupSetupFragment())
                        }
                    }
                    is SignInWithEmail -> {
                        val activity = fragment.getActivity() as? PermissionOnboardingActivity
                        if (activity != null) {
                            // Email sign-in runs as a separate activity started from the
                            // onboarding host, not as a fragment inside it.
                            activity.startActivity(Intent(activity, OnboardingEmailActivity::class.java))
                        }
                    }
                    is WelcomePrivacyPolicy -> Navigator.openPrivacyPolicy(fragment.requireActivity())
                    is WelcomeUsagePolicy -> Navigator.openUsageDataPolicy(fragment.requireActivity())
                }
            }
        }
    }
}
