/*
 * Orders comparables descending by swapping the compareTo arguments; reversing it returns the
 * ascending object.
 */
package comparators

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
