package core

import android.content.Context
import app.core3.AppComponent
import app.support.CommonUtils

/** The app's backend clients for a context (the dependency graph's lookup). */
object BackendProvider {
    @JvmStatic
    fun get(context: Context): AppComponent = CommonUtils.getDependencies(context)
}
