package Cb

/** Kotlin's four-argument function type under the name R8 gave it (a lowered composable lambda: scope, value, composer, flags). */
typealias o_2<P1, P2, P3, P4, R> = Function4<P1, P2, P3, P4, R>
