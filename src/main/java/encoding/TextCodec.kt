package encoding

/** Text from the bytes of a token's parts. */
object TextCodec {

    @JvmStatic
    fun decodeString(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}
