// Stand-in for the reCAPTCHA Enterprise client (not served): the client that runs an action for a token.
package com.google.android.recaptcha

import com.google.android.gms.tasks.Task

interface RecaptchaTasksClient {
    fun executeTask(action: RecaptchaAction): Task<String>
}
