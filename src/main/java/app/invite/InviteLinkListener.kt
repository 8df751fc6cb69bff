/*
 * Receives an AppsFlyer invite link result: a link is stored in AppsFlyerWrapper.inviteLink and
 * logged, while a failure is only logged.
 */
package app.invite

import app.logging.Logger
import com.appsflyer.share.LinkGenerator

class InviteLinkListener : LinkGenerator.ResponseListener {
    override fun onResponse(inviteLink: String) {
        AppsFlyerWrapper.inviteLink = inviteLink
        Logger.debug("[FO] AppsFlyer generated invite link: $inviteLink")
    }

    override fun onResponseError(s: String?) {
        Logger.error("[FO] AppsFlyer failed to generate invite link: $s")
    }
}
