package zones;

/** Where the place settings screen finds the circles and their places. */
public interface ZoneRepository extends services.SettingsService {
}
