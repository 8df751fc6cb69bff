package app.actions

/**
 * Receives the id of a circle that was just created (CommonUtils.createCircleAction); the group
 * picker opens it, the launcher goes on to the main flow.
 */
interface ActionHandler {
    fun onSuccess(groupId: String?)
}
