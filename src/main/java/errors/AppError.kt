package errors

/** A failure's reason under the name app.listeners.CallbackDispatcher uses. */
typealias AppError = result.ErrorReason
