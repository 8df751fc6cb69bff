/*
 * Hosts a Compose paywall screen and turns its view model's effects into navigation, permission
 * requests and billing calls. onCreate pulls dependencies from the application component and
 * builds PaywallViewModel, and it must run before anything reads the lateinit fields, since an
 * earlier read throws UninitializedPropertyAccessException. onEffect maps each effect to an
 * action; some start activities with request codes 10003 or 10005, whose results come back through
 * onActivityResult as CountrySelected or ContactSelectedEvent events for the view model. The host
 * activity's type picks several branches: PermissionOnboardingActivity opens the country and
 * contacts pickers itself, while other hosts go through startActivityForResult.
 */
package app.onboarding2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import analytics2.AnalyticsDispatcher
import analytics2.Event
import callbacks.FragmentCallback
import country.chooser.Country
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.onboarding.paywall.other.without_links.OtherPlansWithoutLinksPaywallViewModel
import net.zalmevex.android.onboarding.paywall.other.without_links.SelectCountry
import onboarding.ScreenCounter
import app.about.ui.DataPolicyType
import navigation.navigateToPrivacyPolicy
import net.zalmevex.android.feature.about.WebActivity
import tracking.Analytics
import android.app.Activity

class ContactsPickerFragment : Fragment() {

    lateinit var viewModel: PaywallViewModel
    lateinit var billingRepository: BillingManager
    lateinit var SettingsStore: AppSession
    lateinit var preferences: PreferencesNew
    lateinit var analytic: AnalyticsDispatcher

    /**
     * Registered while the fragment is constructed, as registerForActivityResult must be called
     * before the fragment is created; the grant result is delivered to FragmentCallback(this, 21).
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), FragmentCallback(this, 21))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results fall straight through to super.
        if (resultCode == Activity.RESULT_OK) {
            // 10003: country picked, 10005: contact picked
            if (requestCode == 10003) {
                // A null intent or one without a "country" extra returns here, so
                // super.onActivityResult is not reached for that result.
                if (data == null) {
                    return
                }
                val country = data.getParcelableExtra<Country>("country") ?: return
                viewModel.onEvent(CountrySelected(country))
            } else if (requestCode == 10005) {
                // Worked example: with ScreenCounter.count at 2, the event is named
                // onboarding_screen_3_clicked and count stays at 3 afterwards.
                val params = LinkedHashMap<String, Any?>()
                params["ob_type"] = preferences.onboardingFlow
                params["choose"] = "contacts"
                params["screenType"] = "find"
                // ScreenCounter.count is pre-incremented, so every tracked click advances it before the event
                // name is built.
                analytic.track(Event("onboarding_screen_${++ScreenCounter.count}_clicked", params))
                // The result intent may be null here; a missing phone falls back to an empty
                // string, and the event is still sent.
                val phone = data?.getStringExtra("contact_phone") ?: ""
                viewModel.onEvent(ContactSelectedEvent(phone))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        val billingManager = component.billingManagerProvider.get() as BillingManager
        val remoteConfig = component.remoteConfigProvider.get() as RemoteConfig
        val analytics = component.analyticsDispatcherProvider.get() as AnalyticsDispatcher
        val appSession = component.appSessionProvider.get() as AppSession
        val preferencesNew = component.preferencesProvider.get() as PreferencesNew
        val ipResolver = component.ipLocationResolverProvider.get() as IpLocationResolver
        viewModel = PaywallViewModel(billingManager, ipResolver, appSession, analytics, preferencesNew, remoteConfig)
        // These fields are read from the same providers a second time; whether they are the very
        // instances given to PaywallViewModel depends on how the providers are scoped.
        billingRepository = component.billingManagerProvider.get() as BillingManager
        SettingsStore = component.appSessionProvider.get() as AppSession
        preferences = component.preferencesProvider.get() as PreferencesNew
        analytic = component.analyticsDispatcherProvider.get() as AnalyticsDispatcher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle is destroyed, so it follows
        // the fragment's view rather than the fragment itself.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val content = ContactsPickerScreenLambda(this, 1)
        composeView.setContent(content)
        return composeView
    }

    fun requestContactsPermission() {
        val context = requireContext()
        // 0 is PackageManager.PERMISSION_GRANTED. Inside the permission onboarding flow that
        // activity opens the picker itself. Anywhere else, PhoneContactsPickerActivity is started
        // with request 10005, and its result arrives in onActivityResult.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0) {
            // Only the permission-granted path reaches here; every host other than
            // PermissionOnboardingActivity ends in the same startActivityForResult call.
            val activity = getActivity()
            if (activity is PermissionOnboardingActivity) {
                (getActivity() as PermissionOnboardingActivity).openContactsPicker()
                return
            }
            if (activity is PaywallNewActivity) {
                startActivityForResult(Intent(getActivity(), PhoneContactsPickerActivity::class.java), 10005)
                return
            }
            startActivityForResult(Intent(getActivity(), PhoneContactsPickerActivity::class.java), 10005)
            return
        }
        // Without the permission, the popup event is tracked first and the system request follows;
        // nothing is opened until the user responds.
        Analytics.track("contact_popup_shown", null, analytic)
        permissionLauncher.launch("android.permission.READ_CONTACTS")
    }

    /** The view model's effects are handled while the view exists. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is bound to the view's lifecycle, so it stops when the view is destroyed
        // and a recreated view starts a fresh one.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effectFlow.collect { onEffect(it) }
        }
    }

    /**
     * Returns SettingsStore itself, so reading it before onCreate throws like the field would.
     */
    val notificationFence: AppSession
        get() = SettingsStore

    /** Closes the paywall as the back key does (PaywallNewActivity may show its interstitial first). */
    fun v() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun onEffect(effect: OtherPlansWithoutLinksPaywallViewModel.Effect) {
        when (effect) {
            is AddFromContact -> requestContactsPermission()
            DismissPaywall -> v()
            // Trace: outside PermissionOnboardingActivity, ChooseCountryActivity returns with
            // request 10003, onActivityResult reads the "country" extra and sends CountrySelected
            // to the view model.
            SelectCountry -> {
                val activity = getActivity()
                if (activity is PermissionOnboardingActivity) {
                    activity.openCountryChooser()
                } else {
                    startActivityForResult(Intent(activity, ChooseCountryActivity::class.java), 10003)
                }
            }
            is LaunchBillingFlow -> billingRepository.purchase(requireActivity(), effect.productId)
            is OpenDashboard -> {
                // Onboarding counts as completed whether or not a purchase happened
                preferences.setOnboardingCompleted()
                // The completed flag is set before any host check; a host that is neither activity
                // type gets only the flag and no further call.
                val activity = getActivity()
                if (activity is PermissionOnboardingActivity) {
                    if (effect.purchased) activity.onHidden() else activity.closePaywall()
                } else if (activity is PaywallNewActivity) {
                    if (effect.purchased) activity.onHidden() else activity.onShown()
                }
            }
            PolicyScreen -> navigateToPrivacyPolicy(requireActivity())
            // The WebActivity page is chosen by DataPolicyType.SERVICE_IMPROVEMENT passed under
            // "link_key".
            TermsScreen -> startActivity(
                Intent(requireActivity(), WebActivity::class.java).putExtra("link_key", DataPolicyType.SERVICE_IMPROVEMENT)
            )
        }
    }
}
