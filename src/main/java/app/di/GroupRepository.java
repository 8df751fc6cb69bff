package app.di;

/** The circle repository the group list holds (AppComponent's groupRepository: the EventRepository). */
public interface GroupRepository {
}
