package settings

/** The get-started screen's events and view model, under the names FunctionInvoker kinds 22/23 use. */
typealias SettingsEvent = onboarding2.SubscribeEvent
typealias SettingsViewModel = onboarding2.GetStartedViewModel
