package lanmeren

/** What the phone-number view reports to: its clicks and the number entered. */
interface LanmeRenPresenter
