package errors

/** An API call's failure reason under the name the join screen uses. */
typealias ApiError = result.ErrorReason
