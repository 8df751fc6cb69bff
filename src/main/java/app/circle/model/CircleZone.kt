package app.circle.model

data class CircleZone(val circleId: String, val zoneId: String) {
    /**
     * Multi-line form listing both ids; the pipe marks each line's margin.
     */
    override fun toString(): String = """
        |CircleZone [
        |  circleId: $circleId
        |  zoneId: $zoneId
        |]
        """.trimMargin()
}
