package callbacks

/** RxJava 2's Predicate of any item, under the name lanmeren.CallbackAdapter implements (its test). */
typealias ErrorHandler = io.reactivex.functions.Predicate<Any>
