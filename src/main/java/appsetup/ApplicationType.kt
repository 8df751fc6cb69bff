package appsetup

/** The app's build and version facts (AppInfo) under the name the log uploader uses. */
typealias ApplicationType = AppInfo
