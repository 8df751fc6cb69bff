package appupdate

/** Play's in-app update manager factory (com.google.android.play:app-update). */
typealias UpdateManagerFactory = com.google.android.play.core.appupdate.AppUpdateManagerFactory
