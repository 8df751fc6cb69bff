/*
 * Contract for loading a user's settings as an observable model.
 */
package net.zalmevex.domain.controller;

import net.zalmevex.model.SettingsModel;

import rx.Observable;

public interface SettingsController {
    Observable<SettingsModel> getSettings(String tuid);
}
