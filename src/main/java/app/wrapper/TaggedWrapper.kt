/*
 * Holds one target object and an integer kind, and each method casts the target to the type it
 * expects, so callers must pair the target with the right methods or a ClassCastException follows.
 * As a billing listener, a successful setup builds deduplicated in-app and subscription product
 * queries from remote config and then asks for existing purchases, while a disconnect launches a
 * reconnect task. As a live-location callback, it stops per-user trackers, clears loading flags,
 * restarts marker pulses and may move the camera to the followed user. Errors for the followed
 * user open a dialog at most once per second. The companion exposes a volatile shared instance.
 */
package app.wrapper

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import async.Coroutines
import billing.BillingRepository
import billing.BillingState
import billing.ConnectTask
import billing.ProductsCallback
import billing.SubscriptionPlan
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener
import com.google.android.gms.common.internal.M
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.gson.JsonIOException
import dialogs.ErrorDialogs
import dispatch.MainDispatcher
import familymap.CameraUpdateTask
import app.zalmevex.map.FamilyMapFragment
import familymap.LocationTracker
import familymap.ZoomCameraTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import listener.TaskListener
import logging.AppLog
import markeranim.MarkerPulse
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.LocationModel
import productquery.ProductBuilder
import queryparams.QueryParamsBuilder
import tracking.ErrorInfo
import tracking.LiveLocationCallback

/**
 * Shared holder whose behaviour depends on [kind]; [target] is the object the
 * selected role works on.
 */
open class TaggedWrapper(@JvmField var target: Any?, @JvmField val kind: Int) :
    BillingClientStateListener, LiveLocationCallback {

    /**
     * Expects the target to be a HashSet, which the int-kind constructor creates for every kind
     * except 3, 5 and 17.
     */
    fun getUnmodifiableSet(): Set<*> {
        val set = this.target as HashSet<*>
        // The lock covers only the wrapping step; the returned set is a live read-only view, so
        // later reads through it are not made under this lock.
        return synchronized(set) {
            Collections.unmodifiableSet(set)
        }
    }

    /**
     * A disconnect does no cleanup here and goes straight into a fresh connection attempt.
     */
    override fun onBillingServiceDisconnected() = launchProductQuery()

    fun launchProductQuery() {
        val listener = TaskListener(this.target as BillingRepository, 3)
        val job = Coroutines.newJob()
        // The coroutine runs on a scope built from a new job plus the main dispatcher, so the
        // connect task starts on the main thread.
        Coroutines.launch(Coroutines.scopeOf(job + MainDispatcher.instance), null, ConnectTask(listener, null), 3)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // In Play Billing, 0 is the OK response code; for any other code this method does nothing,
        // so no products or purchases are queried.
        if (result.responseCode == 0) {
            // The shared connection state is set to 1 before any query is sent.
            BillingState.connectionState.set(1)
            val repository = this.target as BillingRepository
            val inAppProducts = ArrayList<Any?>()
            val productIds = ArrayList<String?>()
            val remoteConfig = repository.remoteConfig
            val products = remoteConfig.inAppUpsellOnboarding().getProducts()
            if (products != null) {
                productIds.addAll(products)
            }
            // Null IDs from remote config are dropped before the emptiness check. Example: ["a",
            // "", "a", null] becomes ["a", "", "a"], then ["a", "a"], and finally one "inapp"
            // product "a".
            val productList = productIds.filterNotNull()
            val nonEmptyIds = ArrayList<String>()
            for (productId in productList) {
                if (productId.length > 0) {
                    nonEmptyIds.add(productId)
                }
            }
            // toSet keeps the first-seen order and removes duplicates, so each product ID is
            // queried only once.
            for (productId in nonEmptyIds.toSet()) {
                val product = ProductBuilder()
                product.productId = productId
                product.productType = "inapp"
                inAppProducts.add(product.build())
            }
            val inAppParamsBuilder = QueryParamsBuilder()
            inAppParamsBuilder.setProductList(inAppProducts)
            // Only a null list is rejected here, so an empty product list passes this check.
            if (inAppParamsBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val inAppParams = inAppParamsBuilder.build()
            // The integer given to ProductsCallback picks its role: 2 for in-app details, 3 for
            // subscription details, 0 and 4 for the purchase queries below.
            val inAppCallback = ProductsCallback(repository, 2)
            val billingClient = repository.billingClient
            billingClient.queryProductDetails(inAppParams, inAppCallback)
            val subscriptionIds = LinkedHashSet<String?>()
            // The set starts with every SubscriptionPlan entry. Being a LinkedHashSet, it keeps
            // insertion order and ignores IDs that the paywall configs below add again.
            subscriptionIds.addAll(SubscriptionPlan.entries.map { it.productId })
            val config = remoteConfig.nonPayersPaywall()
            if (config != null) {
                val subscriptionId = config.getSubscriptionId()
                if (subscriptionId != null) {
                    subscriptionIds.add(subscriptionId)
                }
            }
            // Each optional paywall variant adds its pro and base product IDs, and a welcome list
            // when it has one. A variant that is null adds nothing.
            val universalPaywall = remoteConfig.getUniversalPaywall()
            val otherPlans = universalPaywall.getOtherPlans()
            if (otherPlans != null) {
                subscriptionIds.addAll(otherPlans.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(otherPlans.getBase().getProducts().map { it.getProductId() })
            }
            val otherPlansPaywallWithoutLinks = universalPaywall.getOtherPlansPaywallWithoutLinks()
            if (otherPlansPaywallWithoutLinks != null) {
                subscriptionIds.addAll(otherPlansPaywallWithoutLinks.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(otherPlansPaywallWithoutLinks.getBase().getProducts().map { it.getProductId() })
            }
            val twoPlans = universalPaywall.getTwoPlansWithIntroAndOtherPlans()
            if (twoPlans != null) {
                subscriptionIds.addAll(twoPlans.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(twoPlans.getBase().getProducts().map { it.getProductId() })
                if (twoPlans.getWelcome()?.getProducts() != null) {
                    subscriptionIds.addAll(twoPlans.getWelcome().getProducts().map { it.getProductId() })
                }
            }
            val nonPayers = universalPaywall.getNonPayersOtherPlansPaywall()
            if (nonPayers != null) {
                subscriptionIds.addAll(nonPayers.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(nonPayers.getBase().getProducts().map { it.getProductId() })
                if (nonPayers.getWelcome()?.getProducts() != null) {
                    subscriptionIds.addAll(nonPayers.getWelcome().getProducts().map { it.getProductId() })
                }
            }
            val nonEmptySubscriptionIds = ArrayList<String>()
            for (subscriptionId in subscriptionIds) {
                // Empty subscription IDs are skipped so that no blank product is built.
                if ((subscriptionId as String).length > 0) {
                    nonEmptySubscriptionIds.add(subscriptionId)
                }
            }
            val uniqueSubscriptionIds = nonEmptySubscriptionIds.toSet()
            val subscriptionProducts = ArrayList<Any?>()
            for (productId in uniqueSubscriptionIds) {
                val product = ProductBuilder()
                product.productId = productId
                product.productType = "subs"
                subscriptionProducts.add(product.build())
            }
            val subscriptionParamsBuilder = QueryParamsBuilder()
            subscriptionParamsBuilder.setProductList(subscriptionProducts)
            if (subscriptionParamsBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val subscriptionParams = subscriptionParamsBuilder.build()
            billingClient.queryProductDetails(subscriptionParams, ProductsCallback(repository, 3))
            // Purchases are queried only if the client reports ready at this point; otherwise the
            // method ends after the two detail queries.
            if (billingClient.isReady()) {
                billingClient.queryPurchases("subs", ProductsCallback(repository, 0))
                billingClient.queryPurchases("inapp", ProductsCallback(repository, 4))
                return
            }
        }
    }

    /**
     * Every creator in the batch gets its tracker stopped and its loading flag cleared before the
     * markers and UI are redrawn.
     */
    fun onLocationsUpdated(list: List<*>) {
        AppLog.tag("Live").info("Received location update")
        val fragment = this.target as FamilyMapFragment
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val locationModel = iterator.next() as LocationModel
            removeTrackedUser(locationModel.creator)
            fragment.setLoading(locationModel.creator, false)
            fragment.loadingStates.put(locationModel.creator, false)
        }
        fragment.refreshMarkers()
        fragment.updateUi()
        // The flag is set even when the map is null and the method returns just below.
        fragment.hasReceivedLocations = true
        if (fragment.map == null) {
            return
        }
        val iterator2 = list.iterator()
        var locationModel: LocationModel
        // Restart marker pulses until the followed user's fresh location is found.
        do {
            if (!iterator2.hasNext()) {
                return
            }
            // Example: lastFollowTime 10000, FOLLOW_TIMEOUT 5000 and now 14000 gives 15000 <=
            // 14000, which is false, so the loop stops at the followed user's entry. At now 16000
            // it runs through the whole list and returns with no camera move. Entries after the
            // stopping point get no pulse restart.
            locationModel = iterator2.next() as LocationModel
            val pulses = fragment.map.pulses
            if (pulses.containsKey(locationModel.creator)) {
                val pulse = pulses.get(locationModel.creator) as MarkerPulse
                // Resetting repeatCount before start makes the pulse play its full repeat sequence
                // again.
                pulse.repeatCount = 0
                pulse.running = true
                pulse.animator.start()
            }
        } while (fragment.lastFollowTime + FamilyMapFragment.FOLLOW_TIMEOUT <= SystemClock.elapsedRealtime() ||
            !locationModel.creator.equals(fragment.followedUserId))
        val latLng = LatLng(locationModel.getLatitude(), locationModel.getLongitude())
        val mode = fragment.cameraMode
        val cameraMoved = fragment.cameraMoved
        // getAndSet(true) makes only the first camera update after the flag was cleared count as
        // first. In mode 0 it queues a CameraUpdateTask with 1 the first time and 0 after that.
        if (mode == 0) {
            fragment.map?.runWhenReady(CameraUpdateTask(if (cameraMoved.getAndSet(true)) 0 else 1, latLng))
            return
        } else if (cameraMoved.getAndSet(true)) {
            // In any other mode, once the camera has already moved, it moves at once without
            // waiting for map readiness.
            fragment.moveCamera(fragment.cameraMode, latLng)
            return
        } else {
            val currentMode = fragment.cameraMode
            // The first update in a mode other than 0 zooms through a task that runs when the map
            // is ready.
            fragment.map.runWhenReady(ZoomCameraTask(fragment, currentMode, latLng))
            return
        }
    }

    override fun onLocationsReceived(list: List<*>) = onLocationsUpdated(list)

    override fun onTrackingFailed(userId: String?, model: ConsistencyModel?, error: Throwable?, type: ErrorInfo?) =
        onLocationError(userId, model, error, type)

    fun onLocationError(str: String?, model: ConsistencyModel?, e: Throwable?, dto: ErrorInfo?) {
        // The failed user's tracker is stopped and its loading flag cleared, whether or not that
        // user is followed.
        removeTrackedUser(str)
        val fragment = this.target as FamilyMapFragment
        fragment.setLoading(str, false)
        fragment.loadingStates.put(str, false)
        fragment.updateUi()
        // Only errors for the followed user can show a dialog.
        if (TextUtils.equals(fragment.followedUserId, str)) {
            val activity = fragment.activity
            // Dialogs need an attached fragment with an activity, and at least 1000 ms on the wall
            // clock since the last one. Example: last 5000 and now 5600 gives 600, which is not
            // over 1000, so no dialog appears.
            if (!fragment.isDetached && !fragment.isRemoving && activity != null && System.currentTimeMillis() - fragment.lastErrorTime > 1000L) {
                fragment.lastErrorTime = System.currentTimeMillis()
                ErrorDialogs.show(activity, str, e, dto, model)
            }
        }
    }

    fun removeTrackedUser(id: String?) {
        // Null and empty IDs are both logged and ignored.
        if (TextUtils.isEmpty(id)) {
            AppLog.tag("FamilyMapFragment").error("94fafa4c-797e-11e9-8f9e-2a86e4085a59 Could not track. Empty User id")
            return
        }
        val trackers = (this.target as FamilyMapFragment).trackers
        // Checking, removing and stopping all happen under the map's lock, so two callers cannot
        // both remove and stop the same tracker.
        synchronized(trackers) {
            if (trackers.containsKey(id)) {
                val tracker = trackers.remove(id) as LocationTracker
                try {
                    // The tracker is already out of the map, so an IllegalStateException from stop
                    // is only reported and the removal stands.
                    tracker.stop()
                } catch (e: IllegalStateException) {
                    AppLog.report(e)
                }
            }
        }
    }

    override fun toString(): String {
        // Only kind 29, set by the ContentInfo constructor, gets the wrapped description.
        if (this.kind != 29) {
            return super.toString()
        }
        return "ContentInfoCompat{" + (this.target as ContentInfo) + "}"
    }

    /**
     * Wraps a TaskListener as kind 28.
     */
    constructor(listener: TaskListener) : this(listener, 28)

    /**
     * Kind 17 leaves the target null, kind 5 makes an empty ArrayDeque, kind 3 always throws, and
     * every other kind gets an empty HashSet.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            3 -> throw UnsupportedOperationException("kind 3 is parked in TaggedWrapperParked.kt")
            5 -> this.target = ArrayDeque<Any?>()
            17 -> {
            }
            else -> this.target = HashSet<Any?>()
        }
    }

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the URI, so the
     * target of kind 25 may be null.
     */
    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri), 25)

    constructor(info: ContentInfo) : this(info, 29)

    constructor(buffer: ByteBuffer) : this(buffer, 12) {
        // This changes the caller's buffer itself to big-endian order, which affects anyone else
        // who reads it.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to reads on others.
         */
        @Volatile
        @JvmField
        var instance: TaggedWrapper? = null
    }
}
