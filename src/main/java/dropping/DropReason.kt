package dropping

/** The transport's reasons for a dropped event under the name app.listeners.CallbackDispatcher uses. */
typealias DropReason = com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
