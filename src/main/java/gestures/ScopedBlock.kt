package gestures

import kotlin.coroutines.CoroutineContext

/** A suspending block with the context it runs in, as a Scope receives it. */
class ScopedBlock(
    val context: CoroutineContext,
    val block: Function2<in Any?, in Any?, Any?>,
    val extra: Any?
)
