// Stand-in for the reCAPTCHA Enterprise client (not served): an action's name.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")

        @JvmStatic
        fun custom(action: String) = RecaptchaAction(action)
    }
}
