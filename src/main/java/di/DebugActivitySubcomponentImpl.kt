package di

import app.injection2.AppComponent

/** What the application's registry hands DebugActivity: the graph it is injected from. */
class DebugActivitySubcomponentImpl(val appComponent: AppComponent)
