/*
 * Shows PhoneOnboardingScreenV2 in a ComposeView and turns its callbacks into Android navigation:
 * the billing flow, finishing the activity, going back, the country chooser, and the contacts
 * picker behind the READ_CONTACTS permission. onCreate builds a
 * NonPayersTwoOtherPlansPaywallViewModel from the app component's providers and seeds it with the
 * non_payers argument and the onboarding flow. onActivityResult feeds the chosen country or
 * contact phone back to the view model. Every lateinit field is set in onCreate, which the
 * fragment lifecycle runs before onCreateView and before any result arrives.
 */
package app.paywall2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import app.di.DefaultAppComponent
import app.events.logAnalyticsEvent
import app.logging.Logger2
import app.onboarding.ScreenCounter
import country.chooser.Country
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.PreferencesNew
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity

class PhoneOnboardingFragment : Fragment() {
    lateinit var navigation: AppSession
    lateinit var analytic: AnalyticsDispatcher

    lateinit var flowController: BillingManager

    lateinit var viewModel: NonPayersTwoOtherPlansPaywallViewModel

    /**
     * Registered in a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires. A grant re-enters requestContactsPermission, which now
     * finds the permission and opens the picker; a denial does nothing.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            requestContactsPermission()
        }
    }
    lateinit var preferences: PreferencesNew

    /**
     * Only RESULT_OK results are handled; cancelled results and unknown request codes go straight
     * to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.debug("onActivityResult requestCode = $requestCode, resultCode = $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SELECT_COUNTRY -> {
                    val country: Country? = data?.getParcelableExtra("country")
                    // A result without a country extra returns here, before super.onActivityResult
                    // is called.
                    if(country == null) return
                    viewModel.handle(CountrySelected(country))
                }
                REQUEST_CODE_PICK_CONTACT -> {
                    val trackParams = mutableMapOf(
                        "ob_type" to preferences.onboardingFlow,
                        "choose" to "contacts",
                        "screenType" to "find"
                    )
                    // The prefix increment changes the shared ScreenCounter before the name is
                    // built: with count at 2, the event is onboarding_screen_3_clicked and the
                    // counter stays at 3.
                    analytic.trackEvent(
                        Event("onboarding_screen_${++ScreenCounter.count}_clicked", trackParams)
                    )

                    // A missing contact_phone extra becomes an empty string; ContactSelected is
                    // still sent.
                    val contactPhone = data?.getStringExtra("contact_phone") ?: ""
                    viewModel.handle(ContactSelected(contactPhone))
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
        return
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component: DefaultAppComponent =
            FamilonetApplication.fromFragment(this).appComponent
        val billingManager = component.billingManagerProvider.get()
        val config = component.remoteConfigProvider.get()
        val analyticsDispatcher = component.analyticsDispatcherProvider.get()
        val appSession = component.appSessionProvider.get()
        val preferencesNew = component.preferencesProvider.get()
        val ipLocationResolver = component.ipLocationResolverProvider.get() as IpLocationResolver
        viewModel = NonPayersTwoOtherPlansPaywallViewModel(
            billingManager,
            ipLocationResolver,
            appSession,
            analyticsDispatcher,
            preferencesNew,
            config
        )
        flowController = component.billingManagerProvider.get()
        navigation = component.appSessionProvider.get()
        preferences = component.preferencesProvider.get()
        analytic = component.analyticsDispatcherProvider.get()
        val obType: String = preferences.getOnboardingFlow()
        // Absent arguments or a missing non_payers key count as false.
        viewModel.handle(SetNonPayers(this.getArguments()?.getBoolean("non_payers") ?: false))
        viewModel.handle(SetObType(obType))
        return
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A null phone number is launched as an empty string. Back navigation goes through
                // the activity's OnBackPressedDispatcher, so registered back callbacks can
                // intercept it.
                PhoneOnboardingScreenV2(
                    viewModel = viewModel,
                    onNextNonPayers = { phoneNumber ->
                        flowController.launchFlow(requireActivity(), phoneNumber ?: "")
                    },
                    onNextPayersPhoneRegistered = {
                        activity?.finish()
                    },
                    onNavPermission = {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    },
                    onSelectCountry = {
                        startActivityForResult(Intent(activity, ChooseCountryActivity::class.java), REQUEST_CODE_SELECT_COUNTRY)
                    },
                    onSelectContact = {
                        requestContactsPermission()
                    }
                )
            }
        }
    }
    /**
     * With READ_CONTACTS granted, a PermissionOnboardingActivity host opens the picker itself, so
     * that result reaches the activity instead of this onActivityResult. Any other host gets
     * PhoneContactsPickerActivity started from this fragment with REQUEST_CODE_PICK_CONTACT.
     * Without the permission, contact_popup_shown is logged and the system request starts.
     */
    fun requestContactsPermission() {
        if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            val ctx = activity
            if(ctx is PermissionOnboardingActivity) {
                ctx.openContactsPicker()
            } else if(ctx is PaywallNewActivity) {
                startActivityForResult(
                    Intent(activity, PhoneContactsPickerActivity::class.java),
                    REQUEST_CODE_PICK_CONTACT
                )
            } else {
                startActivityForResult(
                    Intent(activity, PhoneContactsPickerActivity::class.java),
                    REQUEST_CODE_PICK_CONTACT
                )
            }
        } else {
            logAnalyticsEvent("contact_popup_shown", null, analytic)
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    companion object {
        /**
         * The two codes must stay distinct, since onActivityResult tells the results apart only by
         * requestCode.
         */
        private const val REQUEST_CODE_SELECT_COUNTRY = 10003
        private const val REQUEST_CODE_PICK_CONTACT = 10005
    }
}
