/*
 * Suspending function object that first calls r() on the state read from owner.b, then passes the
 * app version and app build to the info provider under their keys.
 */
package app.core2

import kotlinx.coroutines.CoroutineScope

class FetchAppInfoCoroutine(
    private val owner: w3.e_2,
    private val infoProvider: b4.g_2,
    private val appVersion: String,
    private val appBuild: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if owner.b is not an S3.c_2.
        val state = (owner.b as S3.c_2).l

        state.r()

        infoProvider.f(
            g4.g_2.APP_VERSION,
            appVersion
        )

        infoProvider.f(
            g4.g_2.APP_BUILD,
            appBuild
        )
    }
}
