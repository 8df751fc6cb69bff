package app.di

/**
 * The settings the graph hands to the service starter, the consistency report and the campaign
 * scheduler; none of them reads a value from it.
 */
interface SettingsProvider
