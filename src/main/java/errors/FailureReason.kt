package errors

/** Why a request failed, for the text shown (app.common.errorMessage). */
sealed class FailureReason

object NoInternet : FailureReason()

class ServerError(val cause: Throwable?, val message: String?) : FailureReason()

object Timeout : FailureReason()

object Unauthorized : FailureReason()

class UnexpectedError(val cause: Throwable?) : FailureReason()
