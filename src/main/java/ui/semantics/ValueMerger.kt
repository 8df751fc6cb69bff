/*
 * Sends each key of the MapEntryState to the holder's e, if the holder has a value. It then
 * returns the registry's d result, or null if that result is empty.
 */
package ui.semantics

object ValueMerger : (Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o1: Any?): Any? {
        o as z0.b_2
        o1 as MapEntryState
        (o1.holder.value as z0.c_2?)?.let { c ->
            o1.keys.forEach(c::e)
        }

        return o1.registry.d().ifEmpty { null }
    }
}
