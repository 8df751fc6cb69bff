package jwt

import token.TokenDecoder

/** A session token's parts (the token's payload for the client's circle list). */
object JwtDecoder {

    class Jwt(val payload: ByteArray)

    @JvmStatic
    fun decode(token: String): Jwt = Jwt(TokenDecoder.decode(token).third)
}
