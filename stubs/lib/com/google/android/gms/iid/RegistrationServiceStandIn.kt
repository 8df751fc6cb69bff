// Stand-in for the push registration service that Google Play services hosts on a device (the one
// play-services-cloud-messaging binds with com.google.android.c2dm.intent.REGISTER and FCM's tokens
// come from), which this host lacks: a registration gets the device's token, a new one after a delete.
package com.google.android.gms.iid

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.UUID

class RegistrationServiceStandIn {
    /** The token registrations get; null until the first one and after a delete. */
    @Volatile var token: String? = null
        private set

    /** What a bind to the service hands back: the messenger that answers the client's requests. */
    val binder = Messenger(Handler(Looper.getMainLooper()) { answer(it); true }).binder

    private fun answer(request: Message) {
        val result = Bundle()
        if (request.data.getBundle("data")?.getString("delete") == "1") {
            token = null
            result.putString("unregistered", request.data.getString("pkg"))
        } else {
            result.putString("registration_id", token ?: UUID.randomUUID().toString().also { token = it })
        }
        request.replyTo.send(Message.obtain().apply { arg1 = request.arg1; data = Bundle().apply { putBundle("data", result) } })
    }
}
