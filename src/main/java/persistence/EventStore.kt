package persistence

import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/** A step run on the event store's database (the transport's store function). */
fun interface StoreFunction {
    fun apply(input: Any?): Any?
}

/** The event store's settings that the batch load reads. */
interface EventStoreConfig {
    val loadBatchSize: Int
}

/** The transport's event store as app.listeners.CallbackDispatcher reads it. */
interface EventStore {
    val config: EventStoreConfig

    /** Up to limit stored events of the context, oldest first. */
    fun loadEvents(database: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<Any?>

    /** Counts dropped events of a log source under a reason. */
    fun recordDropped(count: Long, reason: LogEventDropped.Reason, logSource: String?)
}

/** A stored event: its row id, context and event. */
class StoredEvent(@JvmField val id: Long, @JvmField val context: TransportContext, @JvmField val event: EventInternal)

/** One metadata row of a stored event. */
class EventMetadata(@JvmField val key: String, @JvmField val value: String)
