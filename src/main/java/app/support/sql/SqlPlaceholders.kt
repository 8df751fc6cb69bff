package app.support.sql

/** One "?" per argument in parentheses, e.g. "(?, ?)" for two, for an IN list. */
fun createSqlPlaceholders(count: Int): String = (0 until count).joinToString(", ", "(", ")") { "?" }
