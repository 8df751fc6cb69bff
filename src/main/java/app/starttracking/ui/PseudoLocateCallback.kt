/*
 * Runs one of seven UI actions on a PseudoUserLocateActivity, chosen by the integer kind fixed at
 * construction, with any kind outside 0 to 5 showing the congratulations group. The actions switch
 * the activity's view groups between complete, progress, fullscreen and bottom states, start
 * animations, emit on view model slots, or leave the screen by finishing, opening the paywall or
 * active group location, or sending an invite by SMS or share chooser. Only kind 3 reads the
 * invoke argument.
 */
package app.starttracking.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.widget.Toast
import app.common.AppUtils
import app.logging.Logger2
import entry.EntryPoint
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.api.dto.InviteResponse
import result.Failure
import result.ForceLogoutError
import result.Result
import result.Success

class PseudoLocateCallback(private val activity: PseudoUserLocateActivity, private val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> activity.showComplete()
            1 -> activity.finishWithResult()
            2 -> activity.activeGroupInvite()
            // The cast throws ClassCastException when p is null or not a Result, so kind 3 callers
            // must pass the invite result.
            3 -> activity.smsScreen(p as Result<*>)
            4 -> activity.showFullscreen()
            5 -> activity.showBottomView()
            else -> activity.showCongrats()
        }
    }

    private fun PseudoUserLocateActivity.showComplete() {
        completeGroup.visibility = View.VISIBLE
        horizontalProgressGroup.visibility = View.GONE
        fullscreenGroup.visibility = View.GONE
    }

    private fun PseudoUserLocateActivity.finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun PseudoUserLocateActivity.activeGroupInvite() {
        fullscreenGroup.visibility = View.GONE
        completeGroup.visibility = View.GONE
        bottomView.visibility = View.GONE
        horizontalProgressGroup.visibility = View.GONE
        // The flag is set before the premium check, so it is true whichever branch follows.
        this.inviteSent = true
        // Without premium the paywall opens with START_TRACKING_POPUP as its feature extra, and
        // its result returns to the activity's onActivityResult under request code 22222.
        if (billingRepository.hasPremium().not()) {
            Logger2.debug("[FO] startFromPseudoAnimation")
            val intent = Intent(this, PaywallNewActivity::class.java)
            intent.putExtra("feature", EntryPoint.START_TRACKING_POPUP)
            startActivityForResult(intent, 22222)
        } else {
            openActiveGroupLocation()
        }
    }

    private fun PseudoUserLocateActivity.smsScreen(successFailure: Result<*>) {
        when (successFailure) {
            is Success -> {
                // The smsto URI addresses the message to the activity's phone, and the body is
                // formatted from the invite code in the Success value and a fixed link.
                val uri = Uri.parse("smsto:" + this.phone)
                val smsIntent = Intent(Intent.ACTION_SENDTO, uri)

                val message = this.getString(
                    R.string.get_the_competition_sms_body,
                    (successFailure.value as InviteResponse).code,
                    "https://link.example/invite"
                )
                smsIntent.putExtra("sms_body", message)
                smsIntent.putExtra("exit_on_sent", true)

                // Flags 0 asks the package manager for every activity that accepts the SENDTO
                // intent; an empty list means starting it directly would throw
                // ActivityNotFoundException.
                val resolveInfos = packageManager.queryIntentActivities(smsIntent, 0)
                if (resolveInfos.isEmpty()) {
                    // No app handles the SMS intent: fall back to a plain-text share chooser
                    val intent = Intent().setAction(Intent.ACTION_SEND)

                    // The package name goes under both the androidx and the older support-library
                    // keys so a receiver reading either one finds it.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                    // Look up the hosting activity to pass it as the calling activity
                    var activity: Activity? = null
                    var context: Context? = this
                    // Because this activity is itself a ContextWrapper and an Activity, the loop
                    // stops on its first pass with activity set to this.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    if (activity != null) {
                        val componentName = activity.componentName
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                    }

                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT, this.getString(
                            R.string.get_the_competition_sms_body,
                            (successFailure.value as InviteResponse).code,
                            "https://link.example/invite"
                        ) as CharSequence
                    )
                    // These steps leave a text-only send: no stream extra, no clip data and no
                    // read-URI grant travel with the chooser, which gets a null title.
                    intent.action = Intent.ACTION_SEND
                    intent.removeExtra(Intent.EXTRA_STREAM)
                    intent.clipData = null
                    intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                    startActivity(Intent.createChooser(intent, null))
                } else {
                    startActivityForResult(smsIntent, 22223)
                }
                // The preference is set once either intent is started, not when a message is
                // confirmed sent.
                FamilonetPreferences.setStartTrackInviteWasSent(this, true)
            }
            is Failure -> {
                val reason = successFailure.reason
                val message = AppUtils.getErrorMessage(this, reason)
                message?.let {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }

                // A forced logout also calls logout on the application and opens the introduction
                // screen in a new task, after the toast.
                if (reason is ForceLogoutError) {
                    val app = FamilonetApplication.fromContext(this)
                    app.logout("force logout", true)
                    val intent = Intent(this, IntroductionActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    startActivity(intent)
                }
            }
        }
    }

    private fun PseudoUserLocateActivity.showFullscreen() {
        completeGroup.visibility = View.GONE
        horizontalProgressGroup.visibility = View.GONE
        fullscreenGroup.visibility = View.VISIBLE
        animationView.e()
        bottomView.visibility = View.GONE
        bottomView.invalidate()
    }

    private fun PseudoUserLocateActivity.showBottomView() {
        bottomView.visibility = View.VISIBLE
        // The bottom view drops from 150 px above its place to its place over 2000 ms with a
        // bounce, while the progress bar animation runs 6000 ms, outlasting it by 4 seconds.
        val animator = ObjectAnimator.ofFloat(bottomView, "translationY", -150.0f, 0.0f)
        animator.duration = 2000L
        animator.interpolator = BounceInterpolator()
        animator.start()
        val animation: Animation = ProgressBarAnimation(horizontalProgress)
        animation.duration = 6000L
        horizontalProgress.startAnimation(animation)
    }

    /**
     * Makes the congratulations group visible and emits true on the view model's congratsSlot.
     */
    private fun PseudoUserLocateActivity.showCongrats() {
        congratsGroup.visibility = View.VISIBLE
        viewModel.congratsSlot.emit(true)
    }

}
