package onboarding

import android.view.View
import app.core3.AppComponent
import app.circles.OnboardingRepository
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.interactor.AuthenticationModel

// The sign-in steps' reads in the form R8's merged callbacks make them.

/** The signed-in account's user id. */
fun AuthenticationModel.getUser(): String? = user

fun AuthenticateWebUserResponse.getAuthId(): String = authId

fun AuthenticateWebUserResponse.getUserId(): String = userId

/** The sign-in calls of the backend (the onboarding repository). */
fun AppComponent.getAuthenticationService(): OnboardingRepository = onboardingRepository()

/** A screen's lazily found view, read as the lazy holder's value: the view itself. */
val View.value: View get() = this

/** The screen's push token (the anonymous account's auth id), read as the lazy holder's value. */
val String?.value: String? get() = this
