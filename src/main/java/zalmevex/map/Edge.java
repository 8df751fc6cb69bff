/*
 * Four sides of a rectangle, each with a fixed index from 0 to 3.
 */
package zalmevex.map;

public enum Edge
{

    TOP(0),
    LEFT(1),
    BOTTOM(2),
    RIGHT(3);

    public final int edgeIndex;

    private Edge(int edgeIndex)
    {
        this.edgeIndex = edgeIndex;
    }
}
