package logsetup

import android.app.Application
import app.logging.LogTree
import appsetup.AppInfo

/**
 * The log trees of the app: the application plants [tree] and, when there is one, [crashTree]
 * outside debug builds.
 */
class LoggingInitializer(
    val application: Application,
    val appInfo: AppInfo,
    val tree: LogTree,
    val crashTree: LogTree?,
)
