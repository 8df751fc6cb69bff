/*
 * Wraps one of several kinds of source behind a single Sequence, and an integer kind fixed at
 * construction decides how iterator() reads that source. The secondary constructors set the kind
 * themselves: 1 for a suspend generator block, 0 for a BufferedReader and 3 for a new empty list.
 * Any other kind has to be passed explicitly.
 */
package app.layer

import androidx.compose.ui.platform.ValueElement
import java.io.BufferedReader
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

class SequenceAdapter : Sequence<Any?> {

    val source: Any?
    val kind: Int

    constructor(source: Any?, kind: Int) {
        this.source = source
        this.kind = kind
    }

    constructor(function: suspend SequenceScope<Any?>.() -> Unit) : this(function, 1)
    constructor(reader: BufferedReader) : this(reader, 0)
    constructor() : this(arrayListOf<Any?>(), 3)

    /**
     * Works only while the source is an ArrayList, as after the no-argument constructor; any other
     * source fails the cast with ClassCastException.
     */
    fun addEntry(value: Any?, text: String) {
        val pair = ValueElement(text, value)
        @Suppress("UNCHECKED_CAST")
        val deque = source as ArrayList<Any?>
        deque.add(pair)
    }

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> SequenceIterator(this)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                kotlin.sequences.iterator(source as suspend SequenceScope<Any?>.() -> Unit)
            }
            // Returns the stored iterator itself, so a second traversal continues from where the
            // first one stopped.
            2 -> source as Iterator<Any?>
            3 -> {
                val mapSeq = source as ArrayList<Any?>
                mapSeq.iterator()
            }
            4 -> {
                val arr = source as Array<Any?>
                arr.iterator()
            }
            5 -> {
                val list = source as Iterable<Any?>
                list.iterator()
            }
            else -> {
                val serializable = source as String
                kotlin.text.d_2(serializable)
            }
        }
    }
}
