package scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The scope the backend calls of app.listeners.CallbackDispatcher are launched in (IO threads). */
class BackgroundScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.IO
}
