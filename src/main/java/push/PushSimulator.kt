package push

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FcmBroadcastProcessor
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.EventModel

/**
 * The debug screen's push simulator: hands a push to the app's messaging service the way a
 * received FCM message reaches it (FcmBroadcastProcessor), so ZalmevexFirebaseService handles it
 * like one from the backend. kind is the form the caller builds it in (0 in the screen's injection,
 * 1 for a send).
 */
class PushSimulator(private val application: Application, private val kind: Int) {

    /** An alert (SOS) push for the active circle. */
    fun sendAlert() {
        deliver(mapOf("type" to "${EventModel.Type.ALERT_CREATED.id}", "circles" to circlesOf(activeGroupId())))
    }

    /** The same alert push, delivered after a delay, so the app can be sent to the background first. */
    fun sendAlertBackground() {
        Handler(Looper.getMainLooper()).postDelayed({ sendAlert() }, BACKGROUND_DELAY_MILLIS)
    }

    /** A push that names only a circle: the service refreshes that circle. */
    fun sendDummy(groupId: String?) {
        deliver(mapOf("circles" to circlesOf(groupId)))
    }

    private fun activeGroupId(): String? =
        FamilonetApplication.fromContext(application).appComponent.getDataStore().activeGroupId

    private fun circlesOf(groupId: String?): String = if (groupId == null) "" else "[\"$groupId\"]"

    private fun deliver(data: Map<String, String>) {
        // A high-priority message (FLAG_RECEIVER_FOREGROUND) is started on the service, as FCM does.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
            .setPackage(application.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("from", "debug")
            .putExtra("google.message_id", "debug-${System.nanoTime()}")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        FcmBroadcastProcessor(application).process(intent)
    }

    companion object {
        const val BACKGROUND_DELAY_MILLIS = 5_000L
    }
}
