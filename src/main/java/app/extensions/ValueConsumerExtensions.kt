package app.extensions

import callbacks2.ValueConsumer

/** Hands [value] to the consumer; nothing happens without one. */
fun ValueConsumer?.acceptIfNotNull(value: Any?) {
    this?.accept2(value)
}
