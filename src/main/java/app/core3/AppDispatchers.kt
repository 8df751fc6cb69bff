package app.core3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the interactors' calls run on. */
object AppDispatchers {
    val background: CoroutineDispatcher = Dispatchers.IO
}
