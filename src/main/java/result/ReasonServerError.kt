/*
 * ErrorReason holding a BackendErrorException plus an optional message.
 */
package result

import net.zalmevex.backend.BackendErrorException

data class ReasonServerError(val exception: BackendErrorException, val message: String?) :
    ErrorReason()
