package cluster;

/** An item of the group map's clusters (a member or a place), as the map's card order casts it. */
public interface MapItem {
}
