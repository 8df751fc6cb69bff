package app.di

import app.di3.ScopedProvider

/** The graph's provider of the app's [SettingsProvider] (see [Defaults.DEFAULT]). */
class DefaultValue(private val kind: Int) : ScopedProvider<SettingsProvider> {
    override fun get(): SettingsProvider = EmptyCallback()
}
