/*
 * Each call returns a new, empty, insertion-ordered LinkedHashMap.
 */
package network.request

import shared.PlatformInfo

object LinkedHashMapFactory : () -> LinkedHashMap<Any, Any> {
    override fun invoke(): LinkedHashMap<Any, Any> {
        val enabled = PlatformInfo.enabled
        return LinkedHashMap()
    }
}
