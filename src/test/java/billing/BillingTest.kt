package billing

import android.os.Looper
import java.time.Duration
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.DeviceStoreClient
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import net.zalmevex.android.R
import net.zalmevex.android.persistance.RemoteConfig
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/**
 * Billing against the stand-ins: Play Billing finds no store on the device and answers unpaid;
 * only these tests make a purchase paid (its token set paid on the backend stand-in).
 */
abstract class BillingTest : BackendTest() {

    /**
     * The paywalls' buttons pulse forever: frames run only when a test moves the clock (else
     * Robolectric's immediate frames would draw them without end).
     */
    @Before
    fun oneFrameAStep() = pauseFrames()

    protected val billing: BillingManager get() = app.appComponent.billingManagerProvider.get()

    /** A purchase of [productId] as Play Billing hands it to the app's purchases listener. */
    protected fun purchase(productId: String, token: String) = Purchase(
        """{"orderId":"GPA.$token","packageName":"${app.packageName}","productId":"$productId",""" +
            """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"$token","acknowledged":false}""",
        ""
    )

    /** The store stand-in that the app's billing uses on this device. */
    protected val store: DeviceStoreClient get() = billing.billingClient as DeviceStoreClient

    /** Test code only: hands the app's purchases listener a purchase of [productId] as the store would. */
    protected fun buy(productId: String, token: String) {
        store.listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), listOf(purchase(productId, token)))
    }

    /** Test code only: the store sells [productId], the backend verifies it; returns once the app holds premium. */
    protected fun pay(productId: String = "com.zalmevex.andrweek1199t3introterpr"): String {
        val token = "paid-${System.nanoTime()}"
        backend.state.paidPurchases += token
        buy(productId, token)
        awaitMainLooper { billing.hasPremium() }
        return token
    }

    /** Runs the main looper a frame at a time (the screen's drawing moves on) until [until] holds. */
    protected fun awaitFrames(until: () -> Boolean) {
        repeat(1000) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Lets the app's background answers land (for what must not happen). */
    protected fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** Remote Config as if fetched: the app's defaults with [values] over them. */
    protected fun remoteConfig(vararg values: Pair<String, String>) {
        val firebase = FirebaseRemoteConfig.getInstance()
        firebase.setDefaultsAsync(DefaultsXmlParser.getDefaultsFromXml(app, R.xml.defaults) + values)
        awaitMainLooper { values.all { (key, value) -> firebase.getString(key) == value } }
        // A finished fetch drops the app's parsed configs (nothing can be fetched here).
        var fetched = false
        app.appComponent.remoteConfigProvider.get().fetch(object : RemoteConfig.RemoteConfigCompleteListener {
            override fun onComplete() { fetched = true }
        })
        awaitMainLooper { fetched }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
