package oa

// Ktor's default install block (HttpClientConfig.install's empty configure) under its R8 name.
object a_2 {
    @JvmField
    val c: (Any?) -> Any? = {}
}
