package injection

import android.content.Context
import app.core3.AppComponent
import app.support.CommonUtils
import zones.ZoneStore

/** The app's objects looked up from a context, for screens that are not injected. */
object Injection {
    @JvmStatic
    fun zoneStore(context: Context): ZoneStore = CommonUtils.getDatabase(context)

    /** The graph whose API clients serve the location uploads. */
    @JvmStatic
    fun apiFactory(context: Context): AppComponent = CommonUtils.getDependencies(context)
}
