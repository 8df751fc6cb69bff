/*
 * A static block runs once, when the class loads, and computes the names used for debug stack
 * frames. It builds a marker StackTraceElement named "_COROUTINE." plus the simple name of
 * FlowNavigator. It also looks up the canonical names of BaseContinuation and of this class, and
 * each lookup falls back to a fixed name when it throws. DEBUG_FLAG is always 0.
 */
package coroutines;

import frames.BaseContinuation;
import navigation.FlowNavigator;
import outcome.Outcome;
import results.ResultKt;

public abstract class CoroutineDebugInfo {
    public static final int DEBUG_FLAG;

    static {
        DEBUG_FLAG = 0;
        Throwable th = new Exception();
        String simpleName = FlowNavigator.class.getSimpleName();
        // Element 0 of a freshly created exception's trace is this static block, so the marker
        // takes its file name and line from here.
        StackTraceElement stackTraceElement = th.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());

        Object baseName;
        try {
            baseName = BaseContinuation.class.getCanonicalName();
        } catch (Throwable e) {
            // The failure is wrapped as a result value, so the exceptionOrNull check below can
            // tell a failure from a real name.
            baseName = ResultKt.createFailure(e);
        }
        // Fall back to the known class name when the lookup failed
        if (Outcome.exceptionOrNull(baseName) != null) {
            baseName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        String baseContinuationClassName = (String) baseName;

        Object recoveryName;
        try {
            recoveryName = CoroutineDebugInfo.class.getCanonicalName();
        } catch (Throwable e) {
            recoveryName = ResultKt.createFailure(e);
        }
        if (Outcome.exceptionOrNull(recoveryName) != null) {
            // Same fallback rule as above, applied to the recovery class name.
            recoveryName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
        String stackTraceRecoveryClassName = (String) recoveryName;
    }
}
