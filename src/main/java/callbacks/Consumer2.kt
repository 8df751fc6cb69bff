package callbacks

/** RxJava 2's Consumer of any item, under the name lanmeren.CallbackAdapter implements. */
typealias Consumer2 = io.reactivex.functions.Consumer<Any?>
