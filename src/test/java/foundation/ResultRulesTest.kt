/*
 * Checks with plain JUnit, without an Android runner, that a when over Result needs only Success
 * and Failure branches, and that ReasonException equality follows its reason.
 */
package foundation

import net.zalmevex.ReasonException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Cancelled
import result.Failure
import result.ReasonUnknown
import result.Result
import result.Success

/** The rules that callers branch on: Success carries data, Failure a reason, and a wrapped reason decides equality. */
class ResultRulesTest {
    /**
     * The when has no else, so this compiles only while Success and Failure cover every Result.
     */
    private fun describe(result: Result<String>): String = when (result) {
        is Success -> "data ${result.data}"
        is Failure -> "reason ${result.reason}"
    }

    @Test
    fun successAndFailureBranch() {
        assertEquals("data x", describe(Result.Success("x")))
        assertEquals("reason ${Cancelled}", describe(Result.Failure(Cancelled)))
    }

    @Test
    fun reasonExceptionEqualsByReasonOnly() {
        val cause = IllegalStateException("boom")
        assertEquals(ReasonException(Cancelled), ReasonException(Cancelled))
        assertTrue(ReasonException(Cancelled).reason == Cancelled)
        // Two ReasonUnknown values wrapping the same cause instance are equal.
        assertEquals(ReasonException(ReasonUnknown(cause)), ReasonException(ReasonUnknown(cause)))
        assertNotEquals(ReasonException(Cancelled), ReasonException(ReasonUnknown(cause)))
    }
}
