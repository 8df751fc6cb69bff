package invite

/** What the join-circle screen reports to its view model. */
sealed class JoinEvent {
    /** The events under the names the join screen's code field, buttons and arguments use. */
    companion object {
        val ActionBack: JoinEvent get() = BackPressed

        fun JoinGroupAction(code: String? = null): JoinEvent = if (code == null) SubmitCode else ScanDataUpdated(code)

        fun OnCodeChanged(code: String): JoinEvent = InputChanged(code)

        fun NavigateToCameraFeedEvent(requestCode: Int): JoinEvent = ScanClicked
    }
}

object BackPressed : JoinEvent()

object SubmitCode : JoinEvent()

object ScanClicked : JoinEvent()

object CreateCircleClicked : JoinEvent()
