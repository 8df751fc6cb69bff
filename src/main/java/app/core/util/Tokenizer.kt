package app.core.util

import com.facebook.appevents.ml.Utils

/** Tensor sizes and the token ids of a text for [AppHelpers.embedTexts] (Facebook's ml Utils). */
object Tokenizer {
    val shared: Tokenizer
        get() = this

    fun shapeSize(shape: IntArray): Int = shape.fold(1) { size, dim -> size * dim }

    /** The ids of the text's first 128 tokens, padded with 0. */
    fun vectorize(text: String): IntArray = Utils.vectorize(text, 128)
}
