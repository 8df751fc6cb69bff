/*
 * Returns one of three values from get(), chosen by kind: kind 0 forwards to the delegate, kind 1
 * builds a new HTTP logging interceptor, and any other kind wraps the delegate's PreferencesNew in
 * a new PreferencesWrapper. The no-argument constructor gives kind 0 with no delegate, so the
 * delegate must be assigned before the first get().
 */
package app.di3

import app.callbacks.CallbackDispatcher
import appsetup.AppInfo
import appsetup.PreferencesWrapper
import net.zalmevex.android.persistance.PreferencesNew
import okhttp3.logging.HttpLoggingInterceptor

class ProviderFactory(
  @JvmField var delegate: ScopedProvider<*>?,
  @JvmField val kind: Int
) : ScopedProvider<Any?> {

  // Without arguments this forwards to a delegate that is set later.
  constructor() : this(null, 0)

  override fun get(): Any? {
    when (kind) {
      0 -> {
        // An unassigned delegate fails with IllegalStateException instead of a null pointer error.
        val target = delegate ?: throw IllegalStateException()
        return target.get()
      }

      1 -> {
        // The app info only has to be present; logging stays off.
        delegate!!.get() as AppInfo
        val loggingInterceptor =
            HttpLoggingInterceptor(CallbackDispatcher(28)).apply {
              // Redacted headers are masked in any logged output, even if the level is raised
              // later.
              redactHeader("Authorization")
              redactHeader("Cookie")
              redactHeader("Set-Cookie")
              redactHeader("X-Auth-Token")
              redactHeader("X-Session-Token")
              level = HttpLoggingInterceptor.Level.NONE
            }

        return loggingInterceptor
      }

      else -> {
        return PreferencesWrapper(
            delegate!!.get() as PreferencesNew
        )
      }
    }
  }
}
