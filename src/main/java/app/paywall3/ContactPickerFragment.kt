/*
 * Hosts Compose paywall content and drives a TwoOtherPlansPaywallViewModel that onCreate builds
 * from the application's dependency component. Results from activities started for a request code
 * reach onActivityResult, which turns a chosen country or a picked contact phone into view-model
 * events. Once the view exists, LifecycleCollectCoroutine and ViewModelCollectCoroutine collect
 * the view model's navigation flow while the view is resumed. requestContactsPermission either
 * opens a contacts picker or asks for READ_CONTACTS, and the permission launcher calls it again
 * after a grant. viewModel must be assigned in onCreate before any of this runs.
 */
package app.paywall3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import analytics2.AnalyticsDispatcher
import app.logging.Logger2
import tracking.Analytics
import country.chooser.Country
import app.injection2.AppComponent

class ContactPickerFragment : Fragment() {

    /**
     * Assigned in onCreate and read by onActivityResult and ViewModelCollectCoroutine; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TwoOtherPlansPaywallViewModel

    lateinit var billingRepository: BillingManager

    lateinit var notificationFence: AppSession

    lateinit var analytic: AnalyticsDispatcher

    /**
     * The launcher is registered as a field initializer, because the Activity Result API requires
     * registration before the fragment is created. After a grant it re-enters
     * requestContactsPermission, which now passes the permission check and opens the picker; a
     * denial does nothing.
     */
    val contactsPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        { granted -> if (granted) requestContactsPermission() },
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.log("onActivityResult requestCode = $requestCode, resultCode = $resultCode")
        // Only RESULT_OK is handled, so a cancelled picker produces no event.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A result without data or without a Parcelable "country" extra returns here,
                // before super.onActivityResult is reached.
                10003 -> {
                    data ?: return
                    val country: Country = data.getParcelableExtra("country") ?: return
                    viewModel.onEvent(MapRequest(country))
                }

                // A missing intent or phone extra becomes an empty string, so ContactPicked is
                // still sent, carrying "".
                10005 -> {
                    val contactPhone = data?.getStringExtra("contact_phone") ?: ""
                    viewModel.onEvent(ContactPicked(contactPhone))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent: AppComponent = FamilonetApplication.fromFragment(this).appComponent

        val billingManager: BillingManager = appComponent.billingManagerProvider.get()

        val remoteConfig: RemoteConfig = appComponent.remoteConfigProvider.get()

        val analyticsDispatcher: AnalyticsDispatcher = appComponent.analyticsDispatcherProvider.get()

        val appSession: AppSession = appComponent.appSessionProvider.get()

        val countryClient = appComponent.ipLocationResolverProvider.get() as IpLocationResolver

        val preferencesNew: PreferencesNew = appComponent.preferencesNewProvider.get()

        // The view model is built directly with its constructor, so a new instance is created each
        // time onCreate runs, including after the fragment is recreated.
        viewModel = TwoOtherPlansPaywallViewModel(
            billingRepository = billingManager,
            ipLocationRepository = countryClient,
            notificationFence = appSession,
            analytic = analyticsDispatcher,
            preferences = preferencesNew,
            remoteConfig = remoteConfig,
        )

        // These fields come from separate provider calls. Whether they are the same instances
        // given to the view model depends on how each provider is scoped.
        billingRepository = appComponent.billingManagerProvider.get()

        notificationFence = appComponent.appSessionProvider.get()

        analytic = appComponent.analyticsDispatcherProvider.get()

        // A missing "inapp" argument counts as false and is sent as the exit-dialog flag.
        val isExitDialog = arguments?.getBoolean("inapp") ?: false

        viewModel.onEvent(ScreenOpened(isExitDialog))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // The composition is disposed when the view's lifecycle ends, not the fragment's, so it is
        // rebuilt with each new view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent(
            @Composable {
                // The content receives the fragment itself.
                ContinueScreenContent(this)
            }
        )

        return composeView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollectCoroutine(this@ContactPickerFragment).collectWhileResumed()
        }
    }

    fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Inside PermissionOnboardingActivity, that activity opens the picker itself. In every
            // other host the fragment starts PhoneContactsPickerActivity with code 10005, whose
            // result is handled in onActivityResult.
            when (val activity = activity) {
                is PermissionOnboardingActivity -> activity.openContactsPicker()

                is PaywallNewActivity -> {
                    startActivityForResult(
                        Intent(activity, PhoneContactsPickerActivity::class.java),
                        10005
                    )
                }

                else -> {
                    startActivityForResult(
                        Intent(activity, PhoneContactsPickerActivity::class.java),
                        10005
                    )
                }
            }
        } else {
            // The popup event is tracked before the system permission dialog is requested.
            val analyticDispatcher = analytic
            Analytics.track("contact_popup_shown", null, analyticDispatcher)
            contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

}
