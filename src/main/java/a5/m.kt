package a5

import androidx.compose.animation.SizeTransform

/** Compose's SizeTransform under R8's name: d(mask 2) keeps the default size animation and does not clip. */
object m {
    fun d(mask: Int): SizeTransform = SizeTransform(clip = false)
}
