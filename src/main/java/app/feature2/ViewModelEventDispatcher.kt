package app.feature2

/**
 * A click callback that maps tag 0 to AskPermissionClicked, tag 1 to GrantPermissionClicked and
 * any other tag to ShowAllowLocationScreen.
 */
class ViewModelEventDispatcher(
    private val owner: FindMeFragment,
    private val tag: Int
) : () -> Unit {
    override fun invoke() {
        when (tag) {
            0 -> owner.viewModel.onEvent(AskPermissionClicked.INSTANCE)
            1 -> owner.viewModel.onEvent(GrantPermissionClicked)
            else -> owner.viewModel.onEvent(ShowAllowLocationScreen)
        }
    }
}
