@file:JvmName("CharsKt")

package kotlin.text

import util.Errors

/**
 * Gets the character's category defined in Unicode specification.
 */
public fun categoryOf(c: Char): CharCategory? {
    val type = Character.getType(c)
    // Type 17 is not a category, so the categories after it are shifted by one.
    if (type in 0..16) {
        return CharCategory.entries[type]
    }
    if (type in 18..30) {
        // For example, type 18 maps to entries[17] and type 30 to entries[29].
        return CharCategory.entries[type - 1]
    }
    // Type 17 and any type outside 0..30 report a failure and yield null.
    Errors.fail("Category #$type is not defined.")
    return null
}

/**
 * Returns `true` if [c] is a whitespace or a space character.
 */
public fun isWhitespaceOrSpace(c: Char): Boolean =
    Character.isWhitespace(c) || Character.isSpaceChar(c)
