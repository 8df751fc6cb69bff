package app.onboarding3

import android.app.Application
import app.injection2.AppComponent

/** The application as the onboarding steps read it from the graph. */
val AppComponent.context: Application get() = applicationProvider.application
