/*
 * A single comparator class whose constructor flag chooses among unrelated orderings. Each branch
 * casts both arguments to the type that ordering expects, so mixing types or flags throws
 * ClassCastException. Several branches reverse the arguments to sort descending. Null-aware fields
 * go through NullableComparator. A shared instance is provided for ascending Long comparison.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.A_2
import androidx.recyclerview.widget.u_2
import comparators.NullableComparator
import country.chooser.Country
import app.layout.ChildLayoutParams
import app.layout.OrderedChild
import app.listing.SortableItem
import app.pool.RankedEntry
import app.ranking.PrioritizedItem
import app.records.TimedRecord
import app.text.CharsetUtils
import app.view.ViewElevation
import java.io.File
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.util.Locale
import kotlin.Pair
import java.util.Comparator

// Each flag value orders a different kind of element.
class SortComparator(@JvmField val flag: Int): Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int {
        return when (flag) {
            // Ascending by order, via integer subtraction.
            0 -> {
                (a as RankedItem).order - (b as RankedItem).order
            }
            1 -> {
                (a as Long).compareTo(b as Long)
            }
            2 -> {
                (a as Comparable<Any>).compareTo(b as Comparable<*>)
            }
            3 -> {
                (a as RankedEntry).order - (b as RankedEntry).order
            }
            // Operands are swapped, so higher priority sorts first.
            4 -> {
                a as PrioritizedItem
                (b as PrioritizedItem).priority() - a.priority()
            }
            5 -> {
                a as View
                b as View
                val z = ViewElevation.getZ(a)
                val otherZ = ViewElevation.getZ(b)
                // Higher Z sorts first, e.g. z 4 against 2 gives −1.
                when {
                    z > otherZ -> {
                        -1
                    }
                    z < otherZ -> {
                        1
                    }
                    else -> {
                        0
                    }
                }
            }
            // Compares names case-insensitively using the default locale.
            6 -> {
                NullableComparator.compareNullable((a as Country).name.lowercase(Locale.getDefault()), (b as Country).name.lowercase(Locale.getDefault()))
            }
            7 -> {
                a!!.javaClass
                throw ClassCastException()
            }
            // Shorter strings sort first, and equal lengths fall back to lexicographic order. For
            // example, "ab" against "abc" gives −1, and "ab" against "ac" compares characters.
            8 -> {
                a as String
                val bString = b as String
                if (a.length == bString.length) {
                    a.compareTo(bString)
                } else {
                    a.length - b.length
                }
            }
            // Longer keys sort first, since b's key length is taken minus a's.
            9 -> {
                a as Map.Entry<*,*>
                ((b as Map.Entry<*,*>).key as String).length - (a.key as String).length
            }
            // Ascending by a, ties broken by ascending b.
            10 -> {
                a as u_2
                b as u_2
                val first = a.a - b.a
                if (first == 0) {
                    a.b - b.b
                } else {
                    first
                }
            }
            // Entries with non-null d come first, then entries whose a is true. After that, higher
            // b comes first, and ascending c breaks any remaining tie.
            11 -> {
                a as A_2
                b as A_2
                when {
                    a.d != null xor (b.d != null) -> {
                        if (a.d == null) {
                            1
                        } else {
                            -1
                        }
                    }
                    a.a != b.a -> {
                        if (a.a) {
                            -1
                        } else {
                            1
                        }
                    }
                    a.b != b.b -> {
                        b.b - a.b
                    }
                    else -> {
                        a.c - b.c
                    }
                }
            }
            12 -> {
                NullableComparator.compareNullable((a as SortableItem).sortKey, (b as SortableItem).sortKey)
            }
            13 -> {
                (a as ByteArray).size - (b as ByteArray).size
            }
            // Longer strings sort first; strings of equal length are treated as equal whatever
            // their content.
            14 -> {
                a as String
                b as String
                when {
                    a.length != b.length -> {
                        if (a.length < b.length) 1
                        else -1
                    }
                    else -> {
                        0
                    }
                }
            }
            // Later time sorts first.
            15 -> {
                a as TimedRecord
                (b as TimedRecord).time.compareTo(a.time)
            }
            16 -> {
                NullableComparator.compareNullable((a as File).name, (b as File).name)
            }
            // Constructors with more parameters sort first.
            17 -> {
                NullableComparator.compareNullable((b as Constructor<*>).parameterTypes.size, (a as Constructor<*>).parameterTypes.size)
            }
            // Ascending by index.
            18 -> {
                (a as OrderedChild).index - (b as OrderedChild).index
            }
            // Unpinned children sort before pinned ones, each group ascending by order.
            19 -> {
                a as View
                b as View
                val l1 = a.layoutParams as ChildLayoutParams
                val l2 = b.layoutParams as ChildLayoutParams
                if (l1.pinned == l2.pinned) {
                    l1.order - l2.order
                } else {
                    if (l1.pinned) {
                        1
                    } else {
                        -1
                    }
                }
            }
            // Orders charsets by the rank CharsetUtils assigns.
            20 -> {
                NullableComparator.compareNullable(CharsetUtils.rankOf(a as Charset), CharsetUtils.rankOf(b as Charset))
            }
            else -> {
                // Every flag above 20 or below 0 lands here: pairs sort by descending Float second
                // value, with nulls handled by NullableComparator.
                NullableComparator.compareNullable((b as Pair<*, *>).second as Float?, (a as Pair<*, *>).second as Float?)
            }
        }
    }

    /**
     * Shared comparator with flag 1, ordering boxed Longs ascending.
     */
    companion object {
        @JvmField
        val instance = SortComparator(1)
    }
}
