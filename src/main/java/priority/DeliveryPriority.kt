package priority

/** The transport's event priority under the name app.listeners.CallbackDispatcher uses. */
typealias DeliveryPriority = com.google.android.datatransport.Priority
