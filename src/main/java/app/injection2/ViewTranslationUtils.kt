package app.injection2

import app.di3.ScopedProvider
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import net.zalmevex.android.persistance.RemoteConfig

/** The providers of the graph that need no other dependency. */
object ViewTranslationUtils {
    /** The scheduler of the graph's background work (I/O). */
    @JvmField
    val SCHEDULER = ScopedProvider<Scheduler> { Schedulers.io() }

    /** The scheduler the account's calls subscribe on. */
    @JvmField
    val EVENT_STATE = ScopedProvider<Scheduler> { Schedulers.io() }

    @JvmField
    val REMOTE_CONFIG = ScopedProvider<RemoteConfig> { RemoteConfig() }
}
