package result

/** The backend environment a client is built for. */
enum class Environment {
    RELEASE
}
