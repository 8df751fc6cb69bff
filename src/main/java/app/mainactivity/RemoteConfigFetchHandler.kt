/*
 * Runs once remote config has been fetched, unless the host activity is already destroyed. It sets
 * the analytics user, marks onboarding at the permissions step, loads stored premium purchase
 * statuses into billing and connects the billing client. It then waits for the first start action
 * from the attribution logger and passes it, on the main thread, to MainActivityHandler kind 0.
 * Last, it schedules up to two one-off local pushes, each guarded by a preference flag that is set
 * after scheduling.
 */
package app.mainactivity

import analytics2.OnboardingFlow
import android.content.Intent
import app.callbacks.CallbackDispatcher as AppCallback
import app.support.CommonUtils
import app.logging.Logger2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.fcm.local.LocalPushReceiver
import net.zalmevex.android.persistance.RemoteConfig
import analytics3.Analytics
import analytics3.AppsFlyerAnalytics
import analytics3.AttributionProvider
import analytics3.DeepLinkResult2
import analytics3.EmptyResult
import java.util.concurrent.TimeUnit

class RemoteConfigFetchHandler(private val hostActivity: MainActivity, private val activity: MainActivity) : RemoteConfig.RemoteConfigCompleteListener {

    override fun onComplete() {
        with(activity) {
            Logger2.debug("[FO] MainActivity remoteConfig.fetch onComplete")
            // Everything below, including the start-action subscription, is skipped when the host
            // activity is destroyed.
            if (!hostActivity.isDestroyed()) {
                analytics().setUserId(userRepository().userId)
                CommonUtils.preferences(activity).saveOnboardingFlow(OnboardingFlow.PERMISSIONS.key())
                val billing = billingRepository
                // Stored statuses are put into the in-memory purchases before the client connects.
                val statuses = billing.purchaseStore.loadPremiumPurchaseStatuses()
                billing.purchases.putAll(statuses)
                billing.connectClient()
                Logger2.debug("[FO] MainActivity start")
                Logger2.debug("[FO] MainActivity waitAppsFlyer")
                val disposables = compositeDisposable
                val tracker = analytics()
                // The logger is looked up by provider key. A missing entry and a logger of another
                // type both lead to EmptyResult.
                val logger = (tracker.loggers as Map<*, *>)[AttributionProvider.APPS_FLYER] as Analytics?
                val appsFlyerLogger = logger as? AppsFlyerAnalytics
                // the first start action from AppsFlyer, or none when there is no AppsFlyer logger
                val startActions: Single<DeepLinkResult2> = if (appsFlyerLogger == null) {
                    Single.just(EmptyResult)
                } else {
                    val unit = TimeUnit.SECONDS
                    val subject = appsFlyerLogger.deepLinkSubject
                    val scheduler = Schedulers.computation()
                    // Only the first start action is taken, so the handler runs at most once for
                    // this subscription; without one within the SDK's deep-link wait (3 seconds)
                    // the flow goes on with EmptyResult.
                    val firstAction = subject.timeout(3L, unit, scheduler).take(1L)
                    val single = firstAction.firstOrError()
                    // A timeout, or a subject that completes with no item, both become errors in
                    // firstOrError and are turned into EmptyResult here.
                    single.onErrorReturn { EmptyResult }
                }
                val observed = startActions.observeOn(AndroidSchedulers.mainThread())
                // MainActivityHandler shows dialogs and toasts and starts activities, so results
                // are moved to the main thread first.
                val observer = observed.subscribe({ MainActivityHandler(activity, 0)(it) }, AppCallback(16))
                disposables.add(observer)

                val trackingPushManager = localPushManager
                val trackingPreferences = trackingPushManager.preferences
                // The push is scheduled only when remote config enables it and the preference flag
                // is still false. Setting the flag afterward stops later fetches from scheduling
                // it again.
                if (!trackingPreferences.pushStartTracking && trackingPushManager.remoteConfig.pushStartTracking()) {
                    val intent = Intent(trackingPushManager.application, LocalPushReceiver::class.java)
                    // The same number serves as the intent type and as the alarm's request code.
                    intent.putExtra("type", 91114)
                    // 15 minutes from now
                    trackingPushManager.scheduleAlarm(System.currentTimeMillis() + 900000L, intent, 91114)
                    trackingPreferences.pushStartTracking = true
                }
                val membersPushManager = localPushManager
                val membersPreferences = membersPushManager.preferences
                if (!membersPreferences.pushUnlimMembers && membersPushManager.remoteConfig.pushUnlimMembers()) {
                    val intent = Intent(membersPushManager.application, LocalPushReceiver::class.java)
                    intent.putExtra("type", 91113)
                    // one hour from now
                    membersPushManager.scheduleAlarm(System.currentTimeMillis() + 3600000L, intent, 91113)
                    membersPreferences.pushUnlimMembers = true
                }
            }
        }
    }
}
