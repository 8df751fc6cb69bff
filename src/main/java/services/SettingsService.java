package services;

/** The data source of the place settings screen (its zone repository). */
public interface SettingsService {
}
