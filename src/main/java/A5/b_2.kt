package A5

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import composition.emit
import io.ktor.client.features.defaultRequest

/** String resources read in a composition. */
object b_2 {
    fun v(id: Int, composer: Composer): String {
        var text = ""
        emit(composer) { text = stringResource(id) }
        return text
    }

    /** Ktor's defaultRequest: [block] fills each request's builder (RequestConfigFunction's client setup). */
    @JvmStatic
    fun g(config: io.ktor.client.HttpClientConfig<*>, block: (Any?) -> Any?) =
        config.defaultRequest { block(this) }
}
