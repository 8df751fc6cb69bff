package api

import android.content.Context
import app.support.CommonUtils
import kotlinx.coroutines.Job
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse
import result.Success

/** The backend's APIs, reached from a context. */
class ApiProvider(private val context: Context) {

    fun backendApi(): BackendApi = BackendApi(context)

    companion object {
        @JvmStatic
        fun from(context: Context): ApiProvider = ApiProvider(context)
    }
}

/** The backend calls of the onboarding host. */
class BackendApi(private val context: Context) {

    /** Registers the account; [onRegistered] gets the answer of a successful registration. */
    fun register(request: RegisterRequest, onRegistered: (RegisterResponse) -> Unit): Job =
        CommonUtils.getAppDependencies(context).onboardingRepository().register(request) { result ->
            if (result is Success) onRegistered(result.data)
        }
}
