/*
 * Waits 200 milliseconds, then closes any loading dialog and opens onboarding from the given
 * activity.
 */
package app.mainactivity

import dialogs.LoadingDialog
import kotlinx.coroutines.delay
import navigation.navigateToOnboarding
import net.zalmevex.android.core.activities.MainActivity

suspend fun dismissLoading(loadingDialog: LoadingDialog?, activity: MainActivity) {
    delay(200L)
    loadingDialog?.dismiss()
    navigateToOnboarding(activity)
}
