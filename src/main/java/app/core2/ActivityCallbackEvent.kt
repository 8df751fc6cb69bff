/*
 * Bundles a weakly referenced activity with a ModifierFactoryKt type value.
 */
package app.core2

import java.lang.ref.WeakReference

data class ActivityCallbackEvent(
    val activity: WeakReference<Any?>,
    val type: ModifierFactoryKt,
)
