package group

/** A page of the group screen that checks the location again once the permission is granted. */
typealias RecheckableFragment = app.zalmevex.map.LocationPermissionFragment
