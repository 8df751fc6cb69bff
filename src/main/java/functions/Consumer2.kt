package functions

/** RxJava 2's Consumer of any value, under the name its implementers use. */
interface Consumer2 : io.reactivex.functions.Consumer<Any?>
