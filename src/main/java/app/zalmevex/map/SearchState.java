package app.zalmevex.map;

/**
 * A live-location request the map page has started for a member (FamilyMapFragment
 * .requestLiveLocation): show() starts the search around the member.
 */
public abstract class SearchState {
    public abstract void show();
}
