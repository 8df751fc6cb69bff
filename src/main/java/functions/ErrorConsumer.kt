package functions

/**
 * RxJava 2's Function of any value; implementers write [apply] or, under the other name they give
 * it, [apply2].
 */
interface ErrorConsumer : io.reactivex.functions.Function<Any, Any> {
    fun apply2(t1: Any?): Any? = throw UnsupportedOperationException()

    override fun apply(t: Any): Any = apply2(t)!!
}
