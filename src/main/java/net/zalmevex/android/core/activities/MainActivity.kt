package net.zalmevex.android.core.activities

import analytics2.AnalyticsDispatcher
import analytics3.DeepLinkResult2
import analytics3.EmptyResult
import android.content.Intent
import android.os.Bundle
import app.account2.UserInteractor
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import app.mainactivity.MainActivityHandler
import app.mainactivity.RemoteConfigFetchHandler
import app.mainactivity.dismissLoading
import app.di.DeviceInfo
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import navigation.navigateToIntroduction
import navigation.navigateToMainScreen
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.JoinCircleRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel
import notification.NotificationFactory
import state.StateBinder

/**
 * The launcher. It fetches the remote config and then, through RemoteConfigFetchHandler and
 * MainActivityHandler, either authenticates a deep-linked web user or an anonymous device, or
 * starts the main flow: the main screen with a stored account, the introduction without one.
 */
class MainActivity : BaseActivity() {
    lateinit var dataStore: DataStore
    lateinit var familonet: Familonet
    lateinit var billingRepository: BillingManager
    lateinit var analytics: AnalyticsDispatcher
    lateinit var localPushManager: NotificationFactory
    lateinit var userInteractor: UserInteractor
    lateinit var deviceConfigurationProvider: DeviceInfo
    lateinit var remoteConfig: RemoteConfig

    /** Set from an anonymous or web sign-in response before the login that reads it. */
    var authenticationModel: AuthenticationModel? = null

    /** The first start action of the attribution SDK, or EmptyResult when there is none. */
    var webToAppLink: DeepLinkResult2 = EmptyResult

    val compositeDisposable get() = disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = FamilonetApplication.fromContext(this)
        val component = application.appComponent
        dataStore = component.dataStoreProvider.get()
        familonet = component.familonetProvider.get()
        billingRepository = component.billingManagerProvider.get()
        analytics = component.analyticsDispatcherProvider.get()
        localPushManager = component.localPushManagerProvider.get()
        userInteractor = component.userInteractorProvider.get()
        remoteConfig = component.remoteConfigProvider.get()
        deviceConfigurationProvider = application.deviceConfigurationProvider
        remoteConfig.fetch(RemoteConfigFetchHandler(this, this))
    }

    fun analytics(): AnalyticsDispatcher = analytics

    fun userRepository(): DataStore = dataStore

    @JvmName("dataStoreOf")
    fun getDataStore(): DataStore = dataStore

    /**
     * With a stored account the main screen opens, which itself sends an unfinished onboarding
     * back to it; without one the introduction opens.
     */
    fun startMainFlow() {
        if (familonet.hasAccount()) {
            navigateToMainScreen(this)
        } else {
            navigateToIntroduction(this)
        }
        finish()
    }

    /**
     * The signed-in user goes on: an invitation that came with the start (pending data) is joined
     * first, and MainActivityHandler kind 1 takes the result; without one the main flow starts.
     */
    fun continueWithAccount() {
        val code = StateBinder.pendingData as? String
        if (code == null) {
            startMainFlow()
            return
        }
        val dependencies = FamilonetApplication.fromContext(this).familonetDependencies
        dependencies.circleInteractor().joinCircle(JoinCircleRequest(code), MainActivityHandler(this, 1))
    }

    fun handleGroupJoined() {
        StateBinder.pendingData = null
    }

    /** A failed sign-in drops the link and invitation that asked for it; the caller shows the error. */
    fun onAuthFailed() {
        webToAppLink = EmptyResult
        StateBinder.pendingData = null
    }

    /** The anonymous device has no account yet: the user creates one. */
    fun startRegistration() {
        val intent = Intent(this, UserCreationActivity::class.java)
        intent.putExtra("arg-authentication-model", authenticationModel)
        startActivity(intent)
        finish()
    }

    /** The signed-in user is stored: onboarding continues. */
    fun onUserReady() {
        lifecycleScope.launch { dismissLoading(null, this@MainActivity) }
    }

    fun onActionComplete() {
        startMainFlow()
    }
}
