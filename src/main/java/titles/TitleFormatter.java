package titles;

import app.circle.model.ZoneRepository;
import net.zalmevex.android.model.LocationModel;

/** A location's title (formatting.TitleFormatter) under the name the check-in screen uses. */
public final class TitleFormatter {
    private TitleFormatter() {
    }

    public static String format(LocationModel location, ZoneRepository zones, String address) {
        return formatting.TitleFormatter.format(location, zones, address);
    }
}
