package dialogs

import groups.GroupCodeHandler

/** The join-with-code prompt of the group screen: what its OK button (ClickActionListener2's default branch) hands the code to. */
class GroupCodeDialog(@JvmField val codeHandler: GroupCodeHandler)
