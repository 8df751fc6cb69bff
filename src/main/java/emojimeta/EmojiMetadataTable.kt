package emojimeta

/** The root table of an emoji font's metadata (a flatbuffer): its buffer, position and vtable. */
class EmojiMetadataTable {
    var buffer: Any? = null
    var rootPosition: Int = 0
    var vtableStart: Int = 0
    var vtableSize: Int = 0
}
