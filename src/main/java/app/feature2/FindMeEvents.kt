package app.feature2

import app.events.UiEvent

/** The continue of the first "find me" page: the allow-location page is shown. */
object ShowAllowLocationScreen : UiEvent()

/** The privacy link of the allow-location page. */
object GrantPermissionClicked : UiEvent()

/** The location permission was answered. */
object LocationPermissionChanged : UiEvent()
