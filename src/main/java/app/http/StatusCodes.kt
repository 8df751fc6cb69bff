package app.http

import io.ktor.http.HttpStatusCode

object StatusCodes {
    /** The status with which the server ends a session. */
    val forceLogout = HttpStatusCode.Unauthorized
}
