package app.exception

open class SuppressionHelper {

    constructor()

    /**
     * The Int argument is ignored.
     */
    constructor(i: Int)

    /**
     * Adds [exception] to the suppressed exceptions of [cause] if the method was found.
     *
     * @see Throwable.addSuppressed
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the method was not found, this call does nothing.
        if (AddSuppressedLookup.addSuppressedMethod != null) {
            AddSuppressedLookup.addSuppressedMethod.invoke(cause, exception)
        }
    }
}
