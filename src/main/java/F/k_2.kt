/*
 * Builds an l_2 when made by either of the first two constructors: the surface set c, options d,
 * template value a, callback list e, repeating flag b and tag map f are gathered, then e() copies
 * them into a new l_2. The second constructor seeds every field from an existing l_2. The
 * six-argument constructor fills the same untyped fields with unrelated objects for d(), so each
 * method only works after its matching constructor.
 */
package F

import android.util.ArrayMap
import media.io.Y_2
import java.util.Collections
import java.util.RandomAccess

class k_2 {
    @JvmField var c: Any?
    @JvmField var d: Any?
    @JvmField var a: Int
    @JvmField var e: RandomAccess?
    @JvmField var b: Boolean
    @JvmField var f: Any?

    constructor() {
        c = HashSet<Any?>()
        d = F_2.c()
        a = -1
        e = ArrayList<Any?>()
        b = false
        f = G_2.b()
    }

    fun a(collection: Collection<*>) {
        for (captureCallback in collection) {
            b(captureCallback as e_2)
        }
    }

    fun b(captureCallback: e_2) {
        @Suppress("UNCHECKED_CAST")
        val callbacks = e as ArrayList<e_2>
        // contains() compares with equals, so the same callback passed twice, including twice
        // within one collection given to a(), throws before the list changes.
        if (callbacks.contains(captureCallback)) {
            throw IllegalArgumentException("duplicate camera capture callback")
        }
        callbacks.add(captureCallback)
    }

    fun c(config: p_2) {
        @Suppress("UNCHECKED_CAST")
        for (option in config.j() as Set<b_2>) {
            val options: H_2 = d as F_2
            var existing: Any? = null
            try {
                // An option that d does not hold throws here, leaving existing null so the
                // incoming value is written below.
                existing = options.f(option)
            } catch (ignored: IllegalArgumentException) {
            }
            var value: Any? = config.f(option)
            if (existing is x.b_2) {
                // Both sides hold multi-value sets: merge the incoming items into the existing one.
                val incoming = value as x.b_2
                val items = Collections.unmodifiableList(ArrayList(incoming.a))
                // The existing set is mutated in place, so nothing needs to be written back and
                // the loop moves to the next option.
                existing.a.addAll(items)
                continue
            }
            if (value is x.b_2) {
                // A fresh set is stored rather than the caller's, so later merges into d never
                // alter config.
                val copy = x.b_2.a()
                val items = Collections.unmodifiableList(ArrayList(value.a))
                copy.a.addAll(items)
                value = copy
            }
            (d as F_2).e(option, config.s(option), value)
        }
    }

    fun d(oldIndex: Int, newIndex: Int): Boolean {
        val before = d as s0.d_2
        val offset = a
        // Both lookups shift by the stored offset: with a = 2, d(0, 1) compares before[2] with
        // after[3].
        val item = before.a[oldIndex + offset] as C0.m
        val otherItem = (e as s0.d_2).a[offset + newIndex] as C0.m
        val kind = Y_2.a
        return item == otherItem || item.javaClass == otherItem.javaClass
    }

    fun e(): l_2 {
        val configDefault = l_2.g
        // Every collection is copied, so the returned l_2 does not change if this builder is used
        // again.
        val surfaces = ArrayList(c as HashSet<*>)
        val options = H_2.a(d as F_2)
        val templateType = a
        val useRepeating = b
        val emptyTags = T_2.b
        val map = ArrayMap<String, Any?>()
        val tags: T_2 = f as G_2
        @Suppress("UNCHECKED_CAST")
        for (key in tags.a.keys as Set<String>) {
            map[key] = tags.a(key)
        }
        val tagBundle = T_2(map)
        val callbacks = e as ArrayList<*>
        return l_2(surfaces, options, templateType, callbacks, useRepeating, tagBundle)
    }

    constructor(config: l_2) {
        val set = HashSet<Any?>()
        c = set
        d = F_2.c()
        a = -1
        val list = ArrayList<Any?>()
        e = list
        b = false
        f = G_2.b()
        set.addAll(config.a)
        d = F_2.d(config.b)
        a = config.c
        list.addAll(config.d)
        b = config.e
        val map = ArrayMap<String, Any?>()
        val tags = config.f
        @Suppress("UNCHECKED_CAST")
        for (key in tags.a.keys as Set<String>) {
            map[key] = tags.a(key)
        }
        f = G_2(map)
    }

    constructor(tail: Q7.a_2, node: C0.n_2, offset: Int, before: s0.d_2, after: s0.d_2, shouldAttach: Boolean) {
        f = tail
        c = node
        a = offset
        d = before
        e = after
        b = shouldAttach
    }
}
