package groupsetup

/** Where the join-circle screen goes next. */
sealed class GroupSetupEvent

/** The circle was joined: on to the map. */
object OpenMap : GroupSetupEvent()

object ScanInviteCode : GroupSetupEvent()

/** No circle to join: the onboarding goes on and makes the user's own. */
object SkipGroupSetup : GroupSetupEvent()

/** Back to the welcome screen. */
object ShowWelcome : GroupSetupEvent()
