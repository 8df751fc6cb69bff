/*
 * Hosts the email login screen: on creation it sets up the system bars, takes its dependencies
 * from the application's component, inflates the layout and places an EmailLoginFragment in its
 * container on first launch only.
 */
package net.zalmevex.android.feature.onboarding.login

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import analytics.AnalyticsTracker

import api.ApiService

import emaillogin.EmailLoginFragment

import features.DefaultFlags
import features.FeatureFlags

import invites.InviteRepository

import navigation.Router

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.BaseActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

import permissions.PermissionService

import registration.CountryInfoRepository
import registration.EmailRegistrationFragmentFactory

import tracking.FamiloTracker

class OnboardingLoginEmailActivity : BaseActivity() {

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: PreferencesNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSystemBars()

        // Each dependency comes from a provider on the application component, fetched through
        // get().
        val appComp = FamilonetApplication.from(this@OnboardingLoginEmailActivity).appComponent
        val remoteConfig: RemoteConfig = appComp.remoteConfigProvider.get()
        val zalmevex: FamiloTracker = appComp.zalmevexTrackerProvider.get()
        val zalmevexTracker: AnalyticsTracker = appComp.analyticsTrackerProvider.get()
        val router: Router = appComp.routerProvider.get()
        val dataStore: DataStore = appComp.dataStoreProvider.get()
        val apiService: ApiService = appComp.apiServiceProvider.get()
        val featureFlags: FeatureFlags = appComp.featureFlagsProvider.get()
        val inviteRepository: InviteRepository = appComp.inviteRepositoryProvider.get()
        val permissionHelper: PermissionService = appComp.permissionServiceProvider.get()
        // Of the dependencies fetched here, only preferences is kept in a field beyond onCreate.
        preferences = appComp.preferencesProvider.get()
        val defaultFlags: DefaultFlags = appComp.defaultFlagsProvider.get()
        val emailSecurityFragmentFactory: EmailRegistrationFragmentFactory = appComp.emailRegistrationFragmentFactoryProvider.get()
        val countryInfoRepository: CountryInfoRepository = appComp.countryInfoRepositoryProvider.get()
        // The layout is set first so that fragment_container exists when the transaction attaches
        // the fragment.
        setContentView(R.layout.activity_login_email)
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            val fragment = EmailLoginFragment()
            val fm: FragmentManager = supportFragmentManager
            // The fragment has a null tag, so it can only be found by container id, and
            // commitAllowingStateLoss does not throw if state was already saved.
            fm.beginTransaction()
                .add(R.id.fragment_container, fragment, null)
                .commitAllowingStateLoss()
        }
    }
}
