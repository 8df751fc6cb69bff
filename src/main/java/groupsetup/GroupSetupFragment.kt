package groupsetup

/** The join-a-circle step (the invite code screen). */
typealias GroupSetupFragment = invite.InviteCodeFragment
