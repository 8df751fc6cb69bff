package streams

/** A value that arrives later (an RxJava 2 SingleSource), as lanmeren.CallbackAdapter's kind 19 returns it. */
typealias AsyncValue = io.reactivex.SingleSource<*>
