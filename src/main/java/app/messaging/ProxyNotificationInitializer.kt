package app.messaging

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Makes Google Play services the app's notification delegate (API 29 on) when [enabled], or
 * clears the delegate; completes [source] either way.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class ProxyNotificationInitializer(
    private val context: Context, private val enabled: Boolean, private val source: TaskCompletionSource<Void>,
) : Runnable {
    override fun run() {
        try {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager?.setNotificationDelegate(if (enabled) "com.google.android.gms" else null)
        } catch (e: SecurityException) {
        } finally {
            source.trySetResult(null)
        }
    }
}
