package injection

import app.injection2.AppComponent

/** What the application's registry hands GroupPickerActivity: the graph it is injected from. */
class ActivityInjector(val component: AppComponent)
