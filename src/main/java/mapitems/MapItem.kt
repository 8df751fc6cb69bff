package mapitems

/** An item of the group map (a member, a place or a cluster of them): the map's cluster node. */
typealias MapItem = zalmevex.map.ContentFragment
