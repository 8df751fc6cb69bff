package transport

/** The transport's backend, payload and priority context under the name app.listeners.CallbackDispatcher uses. */
typealias DeliveryContext = com.google.android.datatransport.runtime.TransportContext
