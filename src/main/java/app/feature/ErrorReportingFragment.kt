package app.feature

/** The fragment whose activity shows an error (app.core.CallbackDispatcher kind 12): any androidx Fragment. */
typealias ErrorReportingFragment = androidx.fragment.app.Fragment
