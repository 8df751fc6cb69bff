package net.zalmevex.android.devs.component

import net.zalmevex.android.activities.LoggingSettingsActivity

/** The injector of the developer screens. */
interface AppComponent {
    fun inject(activity: LoggingSettingsActivity)
}
