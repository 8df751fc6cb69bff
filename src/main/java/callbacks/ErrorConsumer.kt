package callbacks

/** RxJava 2's Function of any item, under the name lanmeren.CallbackAdapter implements (its apply). */
typealias ErrorConsumer = io.reactivex.functions.Function<Any, Any>
