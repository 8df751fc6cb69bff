package invite

import app.core3.AppComponent

/** The sign-in calls of the backend (the onboarding repository), as the join screen asks for them. */
fun AppComponent.authService() = onboardingRepository()

/** The circle calls of the backend, as the join screen asks for them. */
fun AppComponent.circleService() = circleInteractor()
