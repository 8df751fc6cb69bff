package app.mainactivity

import adapters.ConsumerAdapter
import analytics2.OnboardingFlow
import android.content.Intent
import appcallbacks.AppCallback
import app.support.CommonUtils
import common.SelectorFunction
import livelocation.DispatchAdapter
import disposal.addDisposable
import app.logging.Logger2
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.fcm.local.LocalPushReceiver
import net.zalmevex.android.persistance.RemoteConfig
import reactive.SingleStream
import reactiveandroid.MainThreadSchedulers
import util.Preconditions
import reactivemapping.SingleTransform
import reactiveobservables.SettingsWrapper
import reactiveobservers.SingleConsumerObserver
import reactiveoperators.SingleOperator
import reactiveschedulers.SchedulerPool
import reactivesingles.MapSingle
import analytics3.Analytics
import analytics3.AppsFlyerAnalytics
import analytics3.AttributionProvider
import analytics3.EmptyResult
import java.util.concurrent.TimeUnit

class RemoteConfigFetchHandler(private val hostActivity: MainActivity, private val activity: MainActivity) : RemoteConfig.RemoteConfigCompleteListener {

    override fun onComplete() {
        with(activity) {
            Logger2.debug("[FO] MainActivity remoteConfig.fetch onComplete")
            // The fetch can complete after the host activity is gone, so everything is skipped
            // once it is destroyed.
            if (!hostActivity.isDestroyed()) {
                analytics().setUserId(userRepository().userId)
                CommonUtils.preferences(activity).saveOnboardingFlow(OnboardingFlow.PERMISSIONS.key())
                val billing = billingRepository
                // Stored premium statuses are loaded into memory before the billing client
                // connects.
                val statuses = billing.purchaseStore.loadPremiumPurchaseStatuses()
                billing.purchases.putAll(statuses)
                billing.connectClient()
                Logger2.debug("[FO] MainActivity start")
                Logger2.debug("[FO] MainActivity waitAppsFlyer")
                val disposables = compositeDisposable
                val tracker = analytics()
                // If there is no AppsFlyer logger, or the entry is of another type, the flow
                // continues at once with EmptyResult.
                val logger = (tracker.loggers as Map<*, *>)[AttributionProvider.APPS_FLYER] as Analytics?
                val appsFlyerLogger = logger as? AppsFlyerAnalytics
                // the first start action from AppsFlyer, or none when there is no AppsFlyer logger
                val startActions = if (appsFlyerLogger == null) {
                    SingleStream.just(EmptyResult)
                } else {
                    val unit = TimeUnit.SECONDS
                    val subject = appsFlyerLogger.deepLinkSubject
                    val scheduler = SchedulerPool.background
                    Preconditions.requireNonNull(unit, "unit is null")
                    Preconditions.requireNonNull(scheduler, "scheduler is null")
                    // Only the first start action is taken, so the handler runs at most once for
                    // this subscription.
                    val firstAction = SettingsWrapper(subject, scheduler).limit(1L)
                    val single = MapSingle(firstAction, 1)
                    val mapped = SingleTransform(single, SelectorFunction(25), 2)
                    SingleOperator(3, mapped, ConsumerAdapter(AppCallback(14), 1))
                }
                // Results are delivered on the main thread because MainActivityHandler shows
                // dialogs and starts activities.
                val observed = startActions.deliverOn(MainThreadSchedulers.mainThread())
                // MainActivityHandler kind 0 receives the start action, or EmptyResult.
                val observer = SingleConsumerObserver(DispatchAdapter(MainActivityHandler(activity, 0), 18), Preconditions.textStyle)
                observed.subscribeObserver(observer)
                disposables.addDisposable(observer)

                val trackingPushManager = localPushManager
                val trackingPreferences = trackingPushManager.preferences
                // A push is scheduled only if remote config enables it and it was never scheduled
                // before.
                if (!trackingPreferences.pushStartTracking && trackingPushManager.remoteConfig.pushStartTracking()) {
                    val intent = Intent(trackingPushManager.application, LocalPushReceiver::class.java)
                    intent.putExtra("type", 91114)
                    // 15 minutes from now
                    trackingPushManager.scheduleAlarm(System.currentTimeMillis() + 900000L, intent, 91114)
                    // The flag is set after scheduling so later completions do not schedule the
                    // push again.
                    trackingPreferences.setPushStartTracking(true)
                }
                val membersPushManager = localPushManager
                val membersPreferences = membersPushManager.preferences
                // This is the same once-only rule as above, with its own preference flag and
                // remote config switch.
                if (!membersPreferences.pushUnlimMembers && membersPushManager.remoteConfig.pushUnlimMembers()) {
                    val intent = Intent(membersPushManager.application, LocalPushReceiver::class.java)
                    intent.putExtra("type", 91113)
                    // one hour from now
                    membersPushManager.scheduleAlarm(System.currentTimeMillis() + 3600000L, intent, 91113)
                    membersPreferences.setPushUnlimMembers(true)
                }
            }
        }
    }
}
