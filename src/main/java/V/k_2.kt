package V

/** AnimatedContent's content scope under the name R8 gave it. */
typealias k_2 = androidx.compose.animation.AnimatedContentScope
