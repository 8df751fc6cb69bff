package app.circle.db

import app.sql.ColumnMapper

/** The id queries of CircleImage.sq and CircleZone.sq by circle ids (ZoneQuery kinds 0 and 2), read as strings. */
class CircleIdQuery(private val query: ZoneQuery) {
  constructor(queries: CircleQueries, circleIds: Collection<String>, mapper: ColumnMapper) : this(ZoneQuery(queries, circleIds, mapper))

  constructor(queries: CircleQueries, circleIds: Collection<String>, mapper: ColumnMapper, marker: Byte) : this(ZoneQuery(queries, circleIds, mapper, marker))

  fun executeAsList(): List<String> = query.executeAsList().map { it as String }
}
