package livelocation

import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage

/** Shares the user's live location while someone asks for it. */
interface LiveLocationHandler {
    fun startFromLocationRequest(request: ServerSideLocationRequestMessage)
    fun startLiveLocation(because: String)
    fun stopLiveLocation(because: String)
}
