package adapters

import io.reactivex.functions.Consumer

/** A function as RxJava's consumer: each value is handed to [function]. */
class ConsumerAdapter(val function: (Any?) -> Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
