package s8

import com.google.firebase.platforminfo.UserAgentPublisher

/** Firebase's user-agent publisher under its R8 name (a: the user agent). */
class b_2(private val publisher: UserAgentPublisher) {
    fun a(): String = publisher.userAgent
}
