package app.members;

/** An entry of the map page's items by id (a member's or a place's cluster node). */
public abstract class LocationEntry {
}
