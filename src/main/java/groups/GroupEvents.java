package groups;

/** The circle repository as the group list's event query reads it (the EventRepository). */
public interface GroupEvents {
}
