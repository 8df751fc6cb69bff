/*
 * Makes Handler objects whose messages are asynchronous where the platform allows it. On first use
 * of the object it also tries once to wrap such a handler for the main looper in a MainDispatcher.
 */
package app.choreographer

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainHandlers {
    const val ZERO: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Any exception from building the handler or the dispatcher is swallowed by runCatching,
        // and the dispatcher itself is not kept.
        runCatching { MainDispatcher(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    fun createHandler(looper: Looper): Handler {
        var loadedAsyncConstructor: Constructor<Handler>
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28 and later offer Handler.createAsync, so it is called by reflection in place
            // of the hidden constructor.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        try {
            loadedAsyncConstructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            )
        } catch (ignore: NoSuchMethodException) {
            // Without the hidden three-argument constructor, the handler falls back to an ordinary
            // synchronous one.
            return Handler(looper)
        }
        return loadedAsyncConstructor.newInstance(looper, null as Handler.Callback?, true)
    }
}
