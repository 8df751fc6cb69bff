package locationpermission

/** Where the location-permission screen goes next. */
sealed class LocationPermissionEvent

object RequestLocationPermission : LocationPermissionEvent()

object OpenLocationPrivacyPolicy : LocationPermissionEvent()

/** The answer is in and the setup is up to date: the screen closes with the result. */
object CloseLocationPermission : LocationPermissionEvent()
