package appcheckapi

/** A provider of App Check tokens (an appcheck.AppCheckTokenSource). */
interface AppCheckTokenProvider
