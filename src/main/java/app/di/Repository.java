package app.di;

/** The event store of the screens that list a circle's events (EventRepository). */
public interface Repository extends LocationRepository, GroupRepository, groups.GroupEvents {
}
