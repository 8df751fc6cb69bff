package locationpermission

/** The location-permission step ("find me") whose events EventHandler kind 1 handles: the find-me screen. */
typealias LocationPermissionFragment = app.feature2.FindMeFragment
