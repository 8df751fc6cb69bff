package scan

/** The invite code scanner step. */
typealias ScanCodeFragment = app.scan.GroupFragment
