package authapi

/** A provider of the signed-in user's tokens (Firebase Authentication). */
interface AuthTokenProvider
