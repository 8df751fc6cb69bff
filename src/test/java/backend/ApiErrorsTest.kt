/*
 * Drives the circle interactor's error paths against a local HTTP backend and reads each outcome
 * from the callback's Result. One test expires the sessions and checks that a circle is still
 * created. The next gets the backend's refusal and then the error from a paused backend. The last
 * puts a bodyless 502 responder on the backend's port, and each test matches the Failure's reason
 * against an expected type.
 */
package backend

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.JoinCircleRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Failure
import result.ReasonInternalServerError
import result.ReasonServerError
import result.ReasonUnknown
import result.Result
import testing.BackendTest

/**
 * The API clients' error paths against the backend stand-in: an expired session is renewed and the
 * call sent once more; the backend's refusal and an unreachable backend come back as the app's failures.
 */
@RunWith(RobolectricTestRunner::class)
class ApiErrorsTest : BackendTest() {

    /**
     * Starts the join through the interactor and waits, via the base class's await, until the
     * callback has stored a result. It returns whatever the callback handed over, success or
     * failure.
     */
    private fun join(code: String): Result<*> {
        var result: Result<*>? = null
        app.familonetDependencies.circleInteractor().joinCircle(JoinCircleRequest(code)) { result = it }
        return await { result }
    }

    @Test
    fun anExpiredSessionIsRenewedAndTheCallSentAgain() {
        signUp("Ann")
        // Copies the keys into a set before expiring, so the later check compares against the old
        // tokens rather than a live view of the map.
        val expired = backend.state.sessions.keys.toSet()
        backend.state.expireSessions()

        val circleId = createCircle("Family")

        // single() also requires exactly one session to remain, and it must be none of the expired
        // ones.
        assertTrue(backend.state.sessions.keys.single() !in expired)
        assertTrue(circleId in backend.state.circles)
    }

    @Test
    fun theBackendsRefusalAndAnUnreachableBackendAreFailures() {
        signUp("Ann")

        // The cast throws if the join succeeded, which fails the test.
        val refused = (join("NOCODE") as Failure<*>).reason
        assertTrue(refused.toString(), refused is ReasonServerError)
        assertEquals("no invitation NOCODE", (refused as ReasonServerError).message)

        // The finally resumes the backend even when the join or the cast throws, so the later
        // steps see a running backend.
        backend.pause()
        val unreachable = try { join("NOCODE") } finally { backend.resume() }
        val reason = (unreachable as Failure<*>).reason
        assertTrue(reason.toString(), reason is ReasonUnknown && reason.throwable is IOException)
        // Neither join left a circle on the backend.
        assertTrue(backend.state.circles.isEmpty())
    }

    @Test
    fun aGatewayErrorWithoutABodyIsTheBackendsFailure() {
        signUp("Ann")

        backend.pause()
        // Binds the loopback address on the paused backend's port, so the client's next request
        // reaches this server instead.
        val gateway = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), backend.port), 0)
        // A response length of -1 sends the 502 with no body at all.
        gateway.createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
        gateway.start()
        // Both servers use the same port, so this one is stopped with no delay before the backend
        // is resumed.
        val failed = try { join("NOCODE") } finally { gateway.stop(0); backend.resume() }
        val reason = (failed as Failure<*>).reason
        assertTrue(reason.toString(), reason is ReasonInternalServerError)
    }
}
