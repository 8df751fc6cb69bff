package invite

/** What the join-circle screen reports to its view model. */
sealed class JoinEvent

object BackPressed : JoinEvent()

object SubmitCode : JoinEvent()

object ScanClicked : JoinEvent()

object CreateCircleClicked : JoinEvent()
