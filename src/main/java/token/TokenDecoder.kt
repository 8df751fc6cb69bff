package token

import android.util.Base64

/** Splits a session token (a JWT) into its parts. */
object TokenDecoder {

    /** The header and the signature as they stand, and the payload's bytes, base64url decoded. */
    @JvmStatic
    fun decode(token: String): Triple<String, String, ByteArray> {
        val parts = token.split('.')
        val payload = Base64.decode(parts.getOrElse(1) { "" }, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return Triple(parts[0], parts.getOrElse(2) { "" }, payload)
    }
}
