/*
 * Wraps epoch milliseconds so instants sort by that value; equality and ordering both use only
 * epochMillis.
 */
package app.core3

/**
 * Represents an instant of time.
 *
 */
data class Timestamp constructor(

    val epochMillis: Long) : Comparable<Timestamp> {

    override fun compareTo(other: Timestamp): Int = this.epochMillis.compareTo(other.epochMillis)

    override fun toString(): String = "Timestamp($epochMillis)"
}
