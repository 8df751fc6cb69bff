package functions

/**
 * A consumer of one value: an RxJava error consumer and the account manager's callback alike
 * (MultiCallback's error roles).
 */
interface ValueSink : io.reactivex.functions.Consumer<Any?>, callbacks2.ValueConsumer {
    override fun accept2(value: Any?) = accept(value)
}
