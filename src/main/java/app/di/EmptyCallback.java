/*
 * Implements SettingsProvider without adding any members.
 */
package app.di;

public final class EmptyCallback implements SettingsProvider {
}
