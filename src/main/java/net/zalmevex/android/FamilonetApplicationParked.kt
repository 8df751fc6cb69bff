// Parked (not compiled; its include file leaves it out): the first-commit lines of the login form
// that waits for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 24-24 of net/zalmevex/android/FamilonetApplication.kt
import auth.AuthenticationStore
// lines 55-55 of net/zalmevex/android/FamilonetApplication.kt
import login.LoginOrigin
// lines 74-74 of net/zalmevex/android/FamilonetApplication.kt
import session.LoginUpdate
// lines 157-164 of net/zalmevex/android/FamilonetApplication.kt
    fun login(
        authId: String,
        pin: String,
        authentication: AuthenticationModel,
        createdFrom: LoginOrigin,
    ) {
        AuthenticationStore.update(this, LoginUpdate(this, authId, pin, authentication, createdFrom))
    }
