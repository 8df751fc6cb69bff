/*
 * Implements the developer-screen injector over the app graph, filling a LoggingSettingsActivity's
 * fields whenever inject is called on it.
 */
package net.zalmevex.android.activities

import net.zalmevex.android.devs.AppInfo
import net.zalmevex.android.devs.component.AppComponent
import net.zalmevex.android.devs.debug.GitInfo

/** Sets the logging settings screen's injected fields from the app's graph. */
class LoggingSettingsInjector(private val graph: app.injection2.AppComponent) : AppComponent {
    override fun inject(activity: LoggingSettingsActivity) {
        // Wraps the graph's app info, so the screen reads its version and debug flag through the
        // devs AppInfo.
        activity.appInfo = AppInfo(graph.appInfoProvider.get())
        activity.gitInfo = GitInfo()
        activity.dataStore = graph.getDataStore()
        activity.injector = this
    }
}
