package Qb

/** kotlinx.coroutines' scope under its R8 name. */
typealias e_2 = kotlinx.coroutines.CoroutineScope
