package cameraconfig

/** The options a use case builder takes (ANALYSIS_OPTION: the analysis back-pressure strategy). */
object ImageOutputOptions {
    const val ANALYSIS_OPTION = "analysis.backpressure"
}
