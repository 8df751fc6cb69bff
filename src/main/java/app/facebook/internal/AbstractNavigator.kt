/*
 * Defines an abstract navigator whose subclasses supply single-step moves through indices via
 * findPrevious and findNext, with -1 meaning no neighbour; the IntroPagerAdapter moves are built
 * on these two hooks. Only a kind of 6 changes identity, giving a name-based string and hash. The
 * companion object holds standalone helpers: entry and argument checks, a ByteBuffer copy,
 * level-gated logging under a prefixed tag, and a helper that makes a substring clickable and
 * coloured.
 */
package app.facebook.internal

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import java.nio.ByteBuffer
import pager.IntroPagerAdapter
import spans.ActionClickableSpan

/**
 * kind is read only by hashCode and toString, where only the value 6 changes behaviour.
 */
abstract class AbstractNavigator(
    @JvmField val kind: Int
) : IntroPagerAdapter {

    /**
     * Returns the previous index only if another index lies before it, so the first item is never
     * returned; with findPrevious(i) = i-1 and -1 at 0, an input of 2 gives 1, but an input of 1
     * gives -1.
     */
    override fun previousIfNotFirst(i: Int): Int {
        val previous = findPrevious(i)
        if (previous == -1) {
            return -1
        }
        val prev = findPrevious(previous)
        return if (prev != -1) previous else -1
    }

    abstract fun findPrevious(index: Int): Int

    /**
     * Mirrors previousIfNotFirst: the next index is returned only if it is not the last one.
     */
    override fun nextIfNotLast(i: Int): Int {
        val next = findNext(i)
        if (next == -1) {
            return -1
        }
        val nextNext = findNext(next)
        return if (nextNext != -1) next else -1
    }

    override fun next(i: Int): Int {
        return findNext(i)
    }

    abstract fun findNext(i: Int): Int

    override fun previous(i: Int): Int {
        return findPrevious(i)
    }

    /**
     * For kind 6 the hash comes from the simple class name, so all kind-6 instances of one
     * subclass share a hash code.
     */
    override fun hashCode(): Int {
        return if (kind == 6) {
            toString().hashCode()
        } else {
            super.hashCode()
        }
    }

    // Kind 6 is described by its simple class name.
    override fun toString(): String {
        return if (kind == 6) {
            javaClass.kotlin.simpleName!!
        } else {
            super.toString()
        }
    }

    companion object {
        /**
         * The key is checked first, so when both are null the key message wins.
         */
        @JvmStatic
        fun checkNotNullEntry(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        /**
         * Zero passes; a negative value makes require throw IllegalArgumentException.
         */
        @JvmStatic
        fun checkNonNegative(value: Int, name: String) {
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        /**
         * Copies destination.remaining() bytes from this buffer, starting at absolute index
         * startIndex, and advances the destination's position by that count; this buffer's own
         * position is left alone, because the fallback path reads through a duplicate. Example:
         * startIndex 4 with 10 bytes remaining copies source bytes 4 to 13.
         */
        @JvmStatic
        fun ByteBuffer.copyTo(destination: ByteBuffer, startIndex: Int) {
            val size = destination.remaining()
            if (hasArray() && !isReadOnly && destination.hasArray() && !destination.isReadOnly) {
                val destDestinationOffset = destination.position()
                val startOffset = startIndex + arrayOffset()
                val destinationOffset = destination.arrayOffset() + destDestinationOffset
                System.arraycopy(array(), startOffset, destination.array(), destinationOffset, size)
                destination.position(destDestinationOffset + size)
            } else {
                val dupSource = duplicate()
                dupSource.limit(startIndex + size)
                dupSource.position(startIndex)
                destination.put(dupSource)
            }
        }

        @JvmStatic
        fun logDebug(value: Any?, tag: String, messageFormat: String) {
            val loggerTag = getLogTag(tag)
            // The message is formatted only when that level is enabled.
            if (Log.isLoggable(loggerTag, Log.DEBUG)) {
                Log.d(loggerTag, messageFormat.format(value))
            }
        }

        @JvmStatic
        fun logError(e: Exception, tag: String, message: String) {
            val loggerTag = getLogTag(tag)
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, message, e)
            }
        }

        // Before API 26 log tags are cut to 23 characters.
        @JvmStatic
        fun getLogTag(name: String): String {
            return if (Build.VERSION.SDK_INT < 26) {
                val tag = "TRuntime.$name"
                // "TRuntime." takes 9 characters, so a name longer than 14 characters is
                // truncated, e.g. a 17-character name yields a 26-character tag cut to 23.
                if (tag.length > 23) {
                    tag.substring(0, 23)
                } else {
                    tag
                }
            } else {
                "TRuntime.$name"
            }
        }

        @JvmStatic
        fun walkViewParents(connection: InputConnection?, outAttrs: EditorInfo, view: TextView) {
            if (connection == null || outAttrs.hintText != null) {
                return
            }
            var viewParent = view.parent
            while (viewParent is View) {
                viewParent = viewParent.parent
            }
        }

        /**
         * text must occur in spannable, and only its first occurrence gets both the click action
         * and the colour; the exclusive flags keep text typed at either edge outside the spans.
         */
        @JvmStatic
        fun setClickableSpan(
            spannable: SpannableString,
            text: String,
            txtColor: Int,
            action: () -> Unit
        ) {
            val clickableSpan = ActionClickableSpan(action)
            val startPosition = spannable.indexOf(text)
            val endPosition = startPosition + text.length

            spannable.setSpan(clickableSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(txtColor),
                startPosition,
                endPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
