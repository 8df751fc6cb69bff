package net.zalmevex.android.activities

import app.injection2.AppComponent
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.UserModel
import visibility.ProfileVisibility

// The graph's objects under the names the profile and map screens read.

/** The application's object graph. */
val FamilonetApplication.graph: AppComponent get() = appComponent

/** The dark-mode preference of the app's storage. */
internal val app.core3.AppComponent.profileVisibility: ProfileVisibility get() = appStorage

/** How much of the profile is filled in, in percent: name, e-mail, photo, birthday and gender. */
val UserModel.profileCompletion: Int
    get() = listOf(!getName().isNullOrEmpty(), !getEmail().isNullOrEmpty(), !getAvatar().isNullOrEmpty(),
        getBirthday() != null, getGender() != null).count { it } * 20

/** The gender's wire value. */
internal val UserModel.Gender.value: String get() = toString()
