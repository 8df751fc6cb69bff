/*
 * Hosts a Compose screen and passes country and contact picks returned by other activities to its
 * view model as events. onCreate builds the view model and fetches the services from the
 * application component, so it must run before onActivityResult, requestContactsPermission or
 * onViewCreated read those lateinit fields. Contact picking is gated on READ_CONTACTS. When the
 * permission is already held, the picker opens at once; otherwise the permission launcher asks
 * first and opens the picker only on grant. Each time the view is resumed, a coroutine tied to the
 * view's lifecycle collects the view model's effects.
 */
package paywall

import analytics2.AnalyticsDispatcher
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import country.chooser.Country
import kotlinx.coroutines.launch
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import tracking.Analytics

class ContactsFragment : Fragment() {

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException, and
     * LifecycleCollector and ViewModelCollector read it through this fragment.
     */
    lateinit var viewModel: OtherPlansViewModel
    lateinit var billingRepository: BillingManager
    lateinit var notificationFence: AppSession
    /**
     * Passed to Analytics.track when the permission dialog is about to be shown.
     */
    lateinit var analytic: AnalyticsDispatcher


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        Logger2.debug(
            "onActivityResult requestCode = $requestCode, " +
                "resultCode = $resultCode"
        )
        // Only RESULT_OK results reach the view model; a cancelled picker sends no event.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // Request code 10003 carries a Country parcelable under "country". If it is
                // absent, the return leaves the method without calling super.onActivityResult.
                10003 -> {

                    val country =
                        data?.getParcelableExtra<Country>(
                            "country"
                        ) ?: return

                    viewModel.onEvent(
                        CountrySelected(
                            country = country
                        )
                    )
                }

                // 10005 is the request code used by every picker launch in this class. A missing
                // "contact_phone" extra becomes an empty string, so ContactSelected is still sent,
                // with "" as the number.
                10005 -> {

                    val contactPhone =
                        data?.getStringExtra("contact_phone").orEmpty()

                    viewModel.onEvent(
                        ContactSelected(
                            phoneNumber = contactPhone
                        )
                    )
                }
            }
        }

        // Reached for every result except a 10003 result that has no country extra.
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = FamilonetApplication.fromFragment(this).appComponent

        // Each provider's get() is called here. The ip location result is cast to
        // IpLocationResolver, which throws ClassCastException if the provider returns another
        // type.
        viewModel =
            OtherPlansViewModel(
                billingRepository = appComponent.billingManagerProvider.get(),
                ipLocationRepository =
                appComponent.ipLocationResolverProvider.get() as IpLocationResolver,
                notificationFence =
                appComponent.appSessionProvider.get(),
                analytic =
                appComponent.analyticsDispatcherProvider.get(),
                preferences =
                appComponent.preferences.get(),
                remoteConfig =
                appComponent.remoteConfig.get(),
            )

        // The billing, session and analytics providers are asked a second time here for the
        // fields.
        billingRepository = appComponent.billingManagerProvider.get()
        notificationFence = appComponent.appSessionProvider.get()
        analytic = appComponent.analyticsDispatcherProvider.get()
    }


    /**
     * Registered as a property initializer, during construction. This meets the Activity Result
     * API rule that registration must happen before the fragment is created. The callback does
     * nothing when the permission is denied.
     */
    val contactsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->

            if (granted) {

                // When the host is PermissionOnboardingActivity, that activity opens the picker
                // itself. Any other host starts PhoneContactsPickerActivity from this fragment, so
                // the result comes back through onActivityResult as 10005.
                when (activity) {

                    is PermissionOnboardingActivity -> {
                        (activity as? PermissionOnboardingActivity)?.openContactsPicker()
                    }

                    is PaywallNewActivity -> {
                        startActivityForResult(
                            Intent(
                                activity,
                                PhoneContactsPickerActivity::class.java
                            ),
                            10005
                        )
                    }

                    else -> {
                        startActivityForResult(
                            Intent(
                                activity,
                                PhoneContactsPickerActivity::class.java
                            ),
                            10005
                        )
                    }
                }
            }
        }

    /**
     * Picks the same way as the launcher callback, without prompting, when READ_CONTACTS is
     * already granted.
     */
    fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            when (activity) {

                is PermissionOnboardingActivity -> {
                    (activity as PermissionOnboardingActivity).openContactsPicker()
                }

                is PaywallNewActivity -> {
                    startActivityForResult(
                        Intent(
                            activity,
                            PhoneContactsPickerActivity::class.java
                        ),
                        10005
                    )
                }

                else -> {
                    startActivityForResult(
                        Intent(
                            activity,
                            PhoneContactsPickerActivity::class.java
                        ),
                        10005
                    )
                }
            }
        } else {
            // Tracked only on the path that is about to show the system permission dialog.
            Analytics.track(
                "contact_popup_shown",
                null,
                analytic
            )
            contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, so it follows the
        // fragment's view rather than the fragment instance.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            // The content is an EventContentLambda built for this fragment with argument 1. It is
            // called directly with the current composer and 0.
            EventContentLambda(
                this@ContactsFragment, 1
            )(currentComposer, 0)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
        // LifecycleCollector restarts collection on each resume.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollector(this@ContactsFragment).collect()
        }
    }

}
