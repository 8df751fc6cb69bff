package appcontext

import analytics.AnalyticsSink
import net.zalmevex.android.persistance.PreferencesNew

/** Whether the user accepted the service improvement (analytics) consent. */
val PreferencesNew.isServiceImprovementAccepted: Boolean get() = isServiceImprovementAccepted()

/** Turns the analytics collection on or off after the consent. */
fun AnalyticsSink.setCollectionEnabled(enabled: Boolean) = setEnabled(enabled)

fun AnalyticsSink.setConsent(accepted: Boolean) = setEnabled(accepted)
