package util.error

import app.exception.SuppressionHelper

open class ThrowableSuppressor : SuppressionHelper {

    constructor() : super(0)

    /**
     * Both constructors pass 0 to the base; the argument i is never used.
     */
    constructor(i: Int) : super(0)

    // Uses the base handling only when the SDK level is known and below 19.
    final override fun suppress(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkInfo.sdkInt
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }
}
