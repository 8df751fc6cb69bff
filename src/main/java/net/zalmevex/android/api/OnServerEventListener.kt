package net.zalmevex.android.api

/**
 * Told by the legacy HTTP client when the backend rejects the session or the credentials.
 */
interface OnServerEventListener {
    /** Tries to authenticate again; true when a retry can follow. */
    @Throws(FamilonetException::class)
    fun onAuthenticationFailedException(): Boolean

    fun onCredentialsInvalid()
}
