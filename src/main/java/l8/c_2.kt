package l8

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsApi

/** Firebase Installations under its R8 name: e() the auth token (as l8.a_2), d() the installation id. */
class c_2(private val installations: FirebaseInstallationsApi) {
    fun e(): Task<a_2> = installations.getToken(false).continueWith { a_2(it.result.token) }

    fun d(): Task<String> = installations.id
}
