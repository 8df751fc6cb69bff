package alerts

/**
 * The alert settings the debug screen is injected with (AppComponent.alertSettingsProvider); the
 * screen reads none of them.
 */
class AlertSettings
