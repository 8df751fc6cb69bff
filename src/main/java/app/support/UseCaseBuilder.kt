package app.support

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview

/** Builds a CameraX use case (kind 2: the preview, 0: the image analysis) from its options. */
class UseCaseBuilder(val kind: Int) {
    val config = Options()

    fun buildPreview(): Preview = Preview.Builder().build()

    fun buildAnalysis(): ImageAnalysis =
        ImageAnalysis.Builder()
            .setBackpressureStrategy(config.values[cameraconfig.ImageOutputOptions.ANALYSIS_OPTION] as Int? ?: ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

    class Options {
        val values = HashMap<String, Any?>()

        fun insertOption(option: String, value: Any?) {
            values[option] = value
        }
    }
}
