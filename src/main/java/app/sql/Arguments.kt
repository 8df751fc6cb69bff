package app.sql

/** One placeholder per value, for an IN clause: 3 gives "(?,?,?)". */
fun createArguments(count: Int): String =
    (1..count).joinToString(separator = ",", prefix = "(", postfix = ")") { "?" }
