/*
 * Routes values arriving through RxJava's Consumer and through ValueConsumer to one behavior
 * chosen by an integer kind fixed at construction. Both entry points run the same dispatch in
 * accept. Kind 12 treats the value as an error and shows it in a dialog for a fragment target.
 * Every other kind invokes target as a one-argument function with the value.
 */
package app.core

import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.encoders.EncodingException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import callbacks2.ValueConsumer
import androidx.fragment.app.Fragment
import app.errors.ErrorDialogs
import app.logging.Logger2
import appcheck.AppCheckTokenResult
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.feature.permissions.DisabledPermission
import net.zalmevex.android.feature.permissions.NoCameraPermission

// One callback object for many callback types; [kind] selects what each entry point does with [target].
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : io.reactivex.functions.Consumer<Any?>,
    ValueConsumer {

    /**
     * Stores the function as target with kind 0, which accept handles in its else branch.
     */
    constructor(function: Function2<*, *, *>) : this(function as Function2<*, *, *>, 0)

    override fun accept(value: Any?) {
        when (kind) {
            4, 5 -> (target as (Any?) -> Any?).invoke(value)
            12 -> {
                val error = value as Throwable
                val activity = (target as Fragment).activity
                // The activity is null while the fragment is detached, so the dialog is skipped
                // and the error dropped.
                if (activity != null) {
                    ErrorDialogs.show(activity, error)
                }
            }
            // These listed kinds run the same call as the else branch, so kind 27 and kind 3 both
            // call target(value).
            16, 17 -> (target as (Any?) -> Any?).invoke(value)
            18, 19, 20 -> (target as (Any?) -> Any?).invoke(value)
            24 -> (target as (Any?) -> Any?).invoke(value)
            27 -> (target as (Any?) -> Any?).invoke(value)
            28 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    /**
     * Delegates so a ValueConsumer value is handled exactly like one from the RxJava Consumer.
     */
    override fun accept2(value: Any?) = accept(value)

}
