package logging

/**
 * Hides a secret in log text: all but its last four characters become '*', so "abcdef123" reads
 * "*****f123". Null stays null.
 */
fun mask(value: String?): String? =
    value?.let { "*".repeat((it.length - 4).coerceAtLeast(0)) + it.takeLast(4) }
