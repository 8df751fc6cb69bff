package scheduling

/** The transport's uploader: the stores it reads events from and counts dropped events in. */
interface EventUploader {
    val eventStore: Any
    val metricsStore: Any
}
