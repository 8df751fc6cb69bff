package Lb

/** kotlinx.coroutines' CoroutineScope under its R8 name. */
typealias I_2 = kotlinx.coroutines.CoroutineScope
