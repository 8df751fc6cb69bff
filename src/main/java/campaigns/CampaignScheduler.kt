package campaigns

import android.app.AlarmManager
import net.zalmevex.android.FamilonetApplication

/** Holds what the campaign alarms are set and cancelled with (logout cancels them). */
class CampaignScheduler(
    val application: FamilonetApplication,
    val alarmManager: AlarmManager,
    val settings: Any?,
) : ICampaignScheduler
