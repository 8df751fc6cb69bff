package tracking

/** The alarm screen's progress dialog while its location is sent (dialogs.LoadingDialog). */
typealias LocationTracker = dialogs.LoadingDialog
