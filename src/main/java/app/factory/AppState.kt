/*
 * Holds the application type given at construction and a mutable list of untyped items, empty at
 * start.
 */
package app.factory

import android.app.Application
import appsetup.AppInfo as ApplicationType

class AppState(application: Application, applicationType: ApplicationType) {

    val items: ArrayList<Any?>
    val applicationType: ApplicationType

    init {
        this.applicationType = applicationType
        items = ArrayList()
    }
}
