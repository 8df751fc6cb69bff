package app.album

/** An album cell's photo under the name ActionRunner's album delete (kind 4) casts to. */
typealias PhotoGridItem = PhotoItem
