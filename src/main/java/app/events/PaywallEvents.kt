package app.events

import analytics2.Event

/** The paywall's analytics event of a button click, with the screen's placement and types. */
object PaywallEvents {

    fun clicked(placement: String, pwType: String, obType: String, button: String, pushId: String?): Event =
        Event(
            "paywall_screen_clicked",
            mapOf("placement" to placement, "pw_type" to pwType, "ob_type" to obType, "button" to button, "push_id" to pushId)
        )

    /** The same click event under the name the onboarding and non-payers paywalls call. */
    fun paywallClicked(placement: String, pwType: String, obType: String, button: String, pushId: String?): Event =
        clicked(placement, pwType, obType, button, pushId)
}
