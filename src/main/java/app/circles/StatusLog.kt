package app.circles

import app.logging.Logger2

/** Logs the message built by [message] under [tag] (the status and upload coroutines' logging). */
internal inline fun logDebug(tag: String, message: () -> String) = Logger2.tag(tag).debug(message())

internal inline fun logInfo(tag: String, message: () -> String) = Logger2.tag(tag).info(message())

internal inline fun logWarn(tag: String, throwable: Throwable? = null, message: () -> String) =
    if (throwable == null) Logger2.tag(tag).warn(message()) else Logger2.tag(tag).warn(throwable, message())

internal inline fun logError(tag: String, throwable: Throwable, message: () -> String) =
    Logger2.tag(tag).error(throwable, message())
