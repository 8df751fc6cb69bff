package callbacks;

/**
 * The data of one result delivered to a ResultListener; its listeners read none of it.
 */
public final class EventData {
}
