package zalmevex.map;

/** A node of the group map's clusters (ContentFragment) as the member card's tap hands it to FamilyMapFragment.computeDrawerOffset. */
public interface ClusterableItem {
}
