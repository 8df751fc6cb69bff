package app.facebook.login

import android.os.Bundle

/** A pending Facebook login request. */
open class LoginRequest

/** How a login ended. */
enum class OutcomeCode { SUCCESS, CANCEL, ERROR }

/** The outcome of a login request: its code, the token, an error text and code. */
class LoginOutcome(val request: LoginRequest?, val code: OutcomeCode, val token: Any?, val errorMessage: String?, val errorCode: String?)

/** The login flow: its pending request, ended with an outcome. */
abstract class LoginFlow {
    abstract val pendingRequest: LoginRequest?

    abstract fun complete(outcome: LoginOutcome)
}

/** One way of logging in (facebook-login's method handler, not served here). */
abstract class LoginHandler {
    abstract fun loginClient(): LoginFlow

    /** Ends the request with the result's extras. */
    abstract fun completeLogin(request: LoginRequest, extras: Bundle)
}
