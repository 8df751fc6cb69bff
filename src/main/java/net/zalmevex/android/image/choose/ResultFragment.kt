package net.zalmevex.android.image.choose

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * A fragment without a view that starts one screen for a result on its activity's behalf and hands
 * the result's data to the waiting emitter: RESULT_OK succeeds, anything else (a cancel) fails.
 */
class ResultFragment : Fragment() {

    private var emitter: SingleEmitter<Intent>? = null
    private var requestCode = 0

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) return
        val waiting = emitter ?: return
        emitter = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (resultCode == Activity.RESULT_OK) {
            waiting.onSuccess(data ?: Intent())
        } else {
            waiting.onError(RuntimeException("result $resultCode for request $requestCode"))
        }
    }

    companion object {
        /** Starts [intent] from [activity] (a FragmentActivity) and emits the result's data. */
        @Suppress("DEPRECATION")
        fun start(activity: Activity, intent: Intent, requestCode: Int): Single<Intent> = Single.create { emitter ->
            val fragment = ResultFragment()
            fragment.emitter = emitter
            fragment.requestCode = requestCode
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(fragment, "result-$requestCode").commitNow()
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
