/*
 * One class serves four callback roles by casting its delegate to whatever each role needs:
 * FunctionInvoker for accept, MutableValue for onChanged and SettingsWrapper for attach. apply
 * ignores the delegate and turns a PaywallStatus into UTF-8 bytes.
 */
package app.push

import app.future.CompletionSink
import app.future.CompletionSource
import app.continuation.FunctionInvoker
import app.rx.functions.Consumer2
import android.util.Log
import androidx.lifecycle.Observer
import transport.event.EventTransformer
import app.camera.MutableValue
import app.camera.SettingsWrapper
import app.session.PaywallStatus
import app.session.SessionEvents

class GdtEventAdapter : Consumer2, Observer<Any?>, CompletionSink, EventTransformer {

    /**
     * An instance only works through the callback whose cast matches this value; the other
     * callbacks throw ClassCastException.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?) {
        this.delegate = delegate
    }


    override fun accept(t: Any?)
    {
        (delegate as FunctionInvoker).invoke(t)
    }

    /**
     * t must be a PaywallStatus; the log line says SESSION_START whatever the status holds.
     */
    override fun apply(t: Any?): Any?
    {
        val paywallStatusWrapper: PaywallStatus = t as PaywallStatus
        val reportEvent: String =
            SessionEvents.SESSION_EVENT_ENCODER.encode(paywallStatusWrapper)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")

        return reportEvent.toByteArray(Charsets.UTF_8)
    }

    override fun onChanged(t: Any?)
    {
        (delegate as MutableValue).setValue(t)
    }

    override fun attach(source: CompletionSource): String
    {
        (delegate as SettingsWrapper).completionSource = source
        // The source is stored before the label is built, and the label embeds the delegate's
        // toString.
        return "StartStreamingFuture[session=" + delegate + "]"
    }

}
