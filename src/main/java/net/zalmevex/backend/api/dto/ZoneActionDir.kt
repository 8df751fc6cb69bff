/*
 * Direction enum whose JSON form is its lowercase identifier, not the constant name.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable(with = ZoneActionDirSerializer::class)
enum class ZoneActionDir(val identifier: String) {
    IN("in"),
    OUT("out")
}
