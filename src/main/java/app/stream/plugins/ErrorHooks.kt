package app.stream.plugins

object ErrorHooks {
    /** An error with nowhere to go, handed to RxJava's global error handler. */
    fun onError(error: Throwable) = io.reactivex.plugins.RxJavaPlugins.onError(error)
}
