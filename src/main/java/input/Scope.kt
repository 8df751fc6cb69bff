package input

import gestures.ScopedBlock

/** A scope that runs a block handed to it. */
interface Scope {
    suspend fun enterScope(block: ScopedBlock)
}
