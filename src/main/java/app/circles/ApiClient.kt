package app.circles

import kotlinx.coroutines.Job
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import net.zalmevex.backend.api.dto.UserModel
import result.Result

/** The user's calls to the backend; each returns the Job that cancels it. */
interface ApiClient {
    fun createSession(sessionRequest: SessionRequest, callback: (Result<SessionResponse>) -> Unit): Job

    fun updateUser(userId: String, request: UpdateUserModelRequest, saveSettings: Boolean, callback: (result: Result<UserModel>) -> Unit): Job

    fun updateSettings(userId: String, settings: SettingsModel, callback: (Result<SettingsModel>) -> Unit): Job

    /** The user as the backend has it (the sign-in's user load). */
    fun getUser(userId: String, callback: (Result<UserModel>) -> Unit): Job
}
