/*
 * Turns the account-refreshed broadcast into a cold Observable of its intents.
 */
package updates

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/** The account's updates: each finished account refresh (the ACCOUNT_REFRESHED broadcast) while subscribed. */
class UpdatesRepository(@JvmField val context: Context) {

    /**
     * Each subscriber registers its own receiver and gets each broadcast once.
     */
    @JvmField
    val source: Observable<Intent> = Observable.create { emitter ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = emitter.onNext(intent)
        }
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the receiver.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Disposing the subscription unregisters the receiver, so it no longer holds the context.
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }
}
