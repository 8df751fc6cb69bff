package encoding

/** UTF-8 text of bytes under the name the client imports (TextCodec does the work). */
object Utf8 {

    @JvmStatic
    fun decode(bytes: ByteArray): String = TextCodec.decodeString(bytes)
}
