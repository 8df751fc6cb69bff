/*
 * Connects Compose semantics nodes to the platform's view translation API.
 * `buildTranslationRequests` turns each node's joined text into one request for the caller's
 * consumer. `applyResponsesSafely` brings the returned translations back to the main thread, and
 * `applyTranslationResponses` hands each translated text to the node's text-substitution callback.
 * Both directions look up nodes in `viewStructure.nodes()` by the id truncated to an int.
 */
package app.translation

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import runnables.AnimatorSetRunnable
import util.sparse.LongKeyIterator
import nodes.TranslationContext
import semantics.MarkerKeys
import semantics.TranslationCallback
import semantics.TranslationKeys
import androidx.compose.ui.text.AnnotatedString
import textutil.StringJoiner
import java.util.function.Consumer

class ViewTranslationHelper {
    fun applyResponsesSafely(
        viewStructure: ComposerSetter,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        // The view translation classes used below exist only from API 31, so older devices skip
        // the whole step.
        if (Build.VERSION.SDK_INT < 31) {
            return
        }
        // On the main thread, responses are applied immediately. From any other thread, the work
        // is posted to the view's message queue instead.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyTranslationResponses(viewStructure, responses)
        } else {
            viewStructure.view.post(AnimatorSetRunnable(5, viewStructure, responses))
        }
    }

    fun buildTranslationRequests(
        viewStructure: ComposerSetter,
        mainAutofillIds: LongArray,
        flags: IntArray,
        requestsOutput: Consumer<ViewTranslationRequest>
    ) {
        // Ids with no node, or with a node lacking an item, produce no request.
        for (mainAutofillId in mainAutofillIds) {
            val translationContext: TranslationContext? =
                viewStructure.nodes().get(mainAutofillId.toInt()) as TranslationContext?
            if (translationContext != null) {
                val translationItem = translationContext.node
                if (translationItem != null) {
                    ViewTranslationUtils.prepareRequest()
                    val requestBuilder: ViewTranslationRequest.Builder = ViewTranslationUtils.newRequestBuilder(
                        viewStructure.view.autofillId, translationItem.id
                    )
                    // Text lists are joined with newlines, so ["Hello", "World"] becomes
                    // "Hello\nWorld". A node with no text property emits nothing.
                    val dataMap = translationItem.config.props.get(MarkerKeys.text) as List<*>?
                    val text: String? = if (dataMap != null) StringJoiner.join("\n", dataMap) else null
                    if (text != null) {
                        val value = TranslationRequestValue.forText(
                            AnnotatedString(
                                6, text, null
                            )
                        )
                        ViewTranslationUtils.setTextValue(requestBuilder, value)
                        requestsOutput.accept(requestBuilder.build())
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val instance: ViewTranslationHelper = ViewTranslationHelper()

        @JvmStatic
        fun applyTranslationResponses(
            viewStructure: ComposerSetter,
            responses: LongSparseArray<ViewTranslationResponse>
        ) {
            // Walks the response keys. A key is skipped if it has no response, no text value, null
            // text, or no matching node.
            var iterator = LongKeyIterator(responses)
            while (iterator.hasNext()) {
                val id: Long = iterator.nextLong()
                val response: ViewTranslationResponse? = responses[id]
                if (response != null) {
                    var viewTranslationData: TranslationResponseValue? =
                        ViewTranslationUtils.textValue(response)
                    if (viewTranslationData == null) {
                        continue
                    }
                    val transText = viewTranslationData.getText() ?: continue
                    val translationContext = viewStructure.nodes().get(id.toInt()) as TranslationContext?
                    if (translationContext != null) {
                        val translationItem = translationContext.node
                        if (translationItem != null) {
                            // If the node has no text-substitution callback, the translation is
                            // silently dropped. Otherwise the callback receives the translated
                            // text as an `AnnotatedString`.
                            val callback =
                                translationItem.config.props.get(TranslationKeys.textSubstitution) as TranslationCallback?
                            (callback?.action as Function1<Any?, *>?)?.invoke(
                                AnnotatedString(
                                    6, transText.toString(), null
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
