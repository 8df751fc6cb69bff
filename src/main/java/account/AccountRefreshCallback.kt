package account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import net.zalmevex.android.api.FamilonetException

/**
 * Receives the ACCOUNT_REFRESHED broadcast: a failed refresh carries its "exception", a successful
 * one the publisher of an "alert" to show and whether new "events" came.
 */
abstract class AccountRefreshCallback : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val exception = intent.getSerializableExtra("exception") as FamilonetException?
        if (exception != null) {
            onError(exception)
        } else {
            onSuccess(intent.getStringExtra("alert"), intent.getBooleanExtra("events", false))
        }
    }

    abstract fun onSuccess(string: String?, bl: Boolean)

    abstract fun onError(familonetException: FamilonetException)
}
