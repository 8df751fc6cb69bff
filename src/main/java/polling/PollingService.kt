package polling

/** The members whose live location the map is waiting for, by user id. */
class PollingService {
    val pollingStates = HashMap<String?, PollingState>()
}
