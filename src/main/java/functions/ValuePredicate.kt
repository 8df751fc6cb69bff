package functions

/** A test of one value (DispatchAdapter's lambda predicate role). */
interface ValuePredicate<T> {
    fun test(value: T): Boolean
}
