package synchronization

/** The transport's guarded store section under the name app.listeners.CallbackDispatcher uses. */
typealias GuardedSection = com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>
