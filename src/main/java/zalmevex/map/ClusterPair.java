/*
 * Map item made of two items and placed at their averaged position, so pairs nest into a tree.
 * getItems returns the pair itself when maxDistance reaches its threshold; below it, the pair
 * expands into its two children's items, each child deciding again.
 */
package zalmevex.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClusterPair extends ContentFragment
{
    public final ContentFragment first;
    public final ContentFragment second;
    public final double threshold;

    public ClusterPair(ContentFragment first, ContentFragment second, double threshold)
    {
        // The centre is the plain average, e.g. latitudes 10.0 and 20.0 give 15.0.
        super(
                (first.position.latitude + second.position.latitude) / 2.0,
                (first.position.longitude + second.position.longitude) / 2.0
        );
        this.first = first;
        this.second = second;
        this.threshold = threshold;
    }

    @Override
    public final boolean isSingle()
    {
        return true;
    }

    @Override
    public final ArrayList getItems(double maxDistance)
    {
        // E.g. with threshold 50, maxDistance 60 keeps this pair as one item, while 40 splits it
        // and passes 40 on to both children.
        if (maxDistance >= threshold)
        {
            List list = Collections.singletonList(this);
            return new ArrayList(list);
        }

        // The first child's list is copied so that appending the second child's items does not
        // change the list the child returned.
        ArrayList firstMarkers = new ArrayList(first.getItems(maxDistance));
        ArrayList secondMarkers = second.getItems(maxDistance);

        firstMarkers.addAll(secondMarkers);
        return firstMarkers;
    }
}
