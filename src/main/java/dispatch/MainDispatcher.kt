package dispatch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** The main-thread coroutine dispatcher under the name TaggedWrapper kind 13 uses. */
object MainDispatcher {
    @JvmStatic
    val instance: MainCoroutineDispatcher
        get() = Dispatchers.Main
}
