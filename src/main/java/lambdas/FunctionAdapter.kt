package lambdas

import callbacks2.ValueConsumer
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * A callback as the RxJava type its caller needs: kind 4 hands a value to a ValueConsumer (a
 * Consumer), kind 6 runs a function on a value as a Completable (a Function to CompletableSource).
 */
class FunctionAdapter(val target: Any, val kind: Int) : Consumer<Any?>, Function<Any, CompletableSource> {
    override fun accept(value: Any?) {
        (target as ValueConsumer).accept2(value)
    }

    override fun apply(value: Any): CompletableSource {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Unit
        return Completable.fromAction { function(value) }
    }
}
