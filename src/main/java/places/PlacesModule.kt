package places

import android.app.Application

/** What the Places client is built from (ActionDispatcher kind 1). */
class PlacesModule(val application: Application)
