package util

import logging.mask

/** Quotes a value for a toString, or gives null unquoted. */
fun formatNullable(value: String?): String = if (value == null) "null" else "'$value'"

/** This secret as log text, with all but its last four characters hidden. */
fun String.masked(): String = mask(this)!!
