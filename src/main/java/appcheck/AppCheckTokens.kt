package appcheck

import com.google.android.gms.tasks.Task

/** Gives App Check tokens. */
interface AppCheckTokenSource {
    fun getToken(): Task<AppCheckTokenResult>
}

/** An App Check token, or the error that kept one from being made. */
class AppCheckTokenResult(val token: String, val error: Exception?)
