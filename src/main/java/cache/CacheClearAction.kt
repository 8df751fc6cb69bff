/*
 * When invoked, overwrites a CacheEntry's owner, key, source, value and args, cancelling its
 * registration and refreshing it if owner or key changed.
 */
package cache

import registry.Registration

internal class CacheClearAction(
    val store: CacheEntry,
    val source: ContentFragment,
    val owner: ParamStore,
    val key: String,
    val value: Any,
    val args: Array<Any>
) : () -> Unit {
    override fun invoke() {
        // Owner compares by identity and key by equality, checked before the fields are
        // overwritten.
        val changed = store.owner !== owner || store.key != key
        store.owner = owner
        store.key = key
        store.source = source
        store.value = value
        store.args = args
        val job = store.handle
        if (changed && job != null) {
            (job as Registration).cancel()
            store.handle = null
            store.refresh()
        }
    }
}
