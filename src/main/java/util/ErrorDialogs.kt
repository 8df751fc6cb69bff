package util

/** The error dialogs under the name the onboarding host imports. */
typealias ErrorDialogs = errors.ErrorDialogs
