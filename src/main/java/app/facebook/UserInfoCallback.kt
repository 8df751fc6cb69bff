package app.facebook

import com.facebook.FacebookException
import org.json.JSONObject

/** The result of the Facebook login's user-info request. */
interface UserInfoCallback {
    fun onUserIdResult(userIdResult: JSONObject?)

    fun onUserIdError(error: FacebookException?)
}
