/*
 * Mode 0 tests a value against the optional predicate. Any other mode wraps the value, which must
 * be a Map, in MapEntryState with the same predicate.
 */
package ui.semantics

class PredicateMapper(
    val predicate: z0.j_2?,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (mode) {
            // A missing predicate, or a null result from it, gives true.
            0 -> predicate?.a(o as Any?) ?: true
            else -> MapEntryState(predicate, o as Map<*, *>)
        }
    }
}
