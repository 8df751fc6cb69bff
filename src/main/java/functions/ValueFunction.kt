package functions

/** A function of one value (DispatchAdapter's lambda mapper role). */
interface ValueFunction<T, R> {
    fun apply(value: T): R
}
