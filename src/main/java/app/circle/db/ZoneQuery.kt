/*
 * Serves five selects from one class. Each constructor sets kind, the argument id, the transacter
 * and the listener list passed to Query. execute then switches on kind and casts transacter and id
 * back to the types that constructor stored. Kinds 0, 2 and 3 take many circle ids and build an IN
 * list with argumentList, binding the ids from index 1 in order. Kinds 1 and 4 bind a single id.
 * Kind 4 is the only one built from ZoneQueries, and it runs through that object's driver.
 */
package app.circle.db

import app.entities.EntityMapper
import app.sql.ColumnMapper
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.db.SqlCursor

class ZoneQuery : Query<Any> {
  /** Selects which of the queries below this instance runs. */
  val kind: Int

  /**
   * Holds a CircleQueries or a ZoneQueries; execute casts it according to kind, so each
   * constructor must pair the kind with the right type.
   */
  val transacter: TransacterBase

  /** The query's argument: a single id or a collection of circle ids. */
  val id: Any

  constructor(queries: CircleQueries, zoneId: String, mapper: ColumnMapper) : super(queries.circleQueryListeners, mapper) {
    kind = 1
    transacter = queries
    id = zoneId
  }

  /** The [marker] only tells this constructor apart from the one for the image ids. */
  constructor(queries: CircleQueries, circleId: Collection<String>, mapper: ColumnMapper, marker: Byte) : super(queries.imageQueryListeners, mapper) {
    kind = 2
    transacter = queries
    id = circleId
  }

  constructor(queries: CircleQueries, circleId: List<String>, mapper: EntityMapper) : super(queries.zoneActionListeners, mapper) {
    kind = 3
    transacter = queries
    id = circleId
  }

  constructor(zoneQueries: ZoneQueries, id: String, mapper: EntityMapper) : super(zoneQueries.byIdQueries, mapper) {
    kind = 4
    transacter = zoneQueries
    this.id = id
  }

  constructor(queries: CircleQueries, circleId: Collection<String>, mapper: ColumnMapper) : super(queries.zoneQueryListeners, mapper) {
    kind = 0
    transacter = queries
    id = circleId
  }

  @Suppress("UNCHECKED_CAST")
  public override fun execute(): SqlCursor = when (kind) {
    0 -> {
      val circleId = id as Collection<String>
      val circleQueries = transacter as CircleQueries
      // The SQL text varies with the number of ids, and null is passed as the identifier. Three
      // ids give argumentList(3) and bind to 1, 2 and 3.
      circleQueries.driver.executeQuery(null, """
      |SELECT imageId
      |  FROM circleImage
      |  WHERE circleId IN ${circleQueries.argumentList(circleId.size)}
      """.trimMargin(), circleId.size) {
        circleId.forEachIndexed { index, item ->
          bindString(index + 1, item)
        }
      }
    }
    1 -> (transacter as CircleQueries).driver.executeQuery(-294472350, """SELECT circleId
  |  FROM circleZone
  |  WHERE zoneId = ?""".trimMargin(), 1) {
      bindString(1, id as String)
    }
    2 -> {
      val circleId = id as Collection<String>
      val circleQueries = transacter as CircleQueries
      circleQueries.driver.executeQuery(null, """
      |SELECT zoneId
      |  FROM circleZone
      |  WHERE circleId IN ${circleQueries.argumentList(circleId.size)}
      """.trimMargin(), circleId.size) {
        circleId.forEachIndexed { index, item ->
          bindString(index + 1, item)
        }
      }
    }
    3 -> {
      // Kind 3 is the only one built from a List, so the cast matches what its constructor stored.
      val circleId = id as List<String>
      val circleQueries = transacter as CircleQueries
      circleQueries.driver.executeQuery(null, """
      |SELECT zone.*
      |  FROM circleZone
      |  JOIN zone
      |    ON zone.id = circleZone.zoneId
      |  WHERE circleZone.circleId IN ${circleQueries.argumentList(circleId.size)}
      """.trimMargin(), circleId.size) {
        circleId.forEachIndexed { index, item ->
          bindString(index + 1, item)
        }
      }
    }
    else -> (transacter as ZoneQueries).driver.executeQuery(-107955704, """SELECT *
  |  FROM zone
  |  WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id as String)
    }
  }

  /**
   * Names kinds 0 to 3 one by one; else covers kind 4.
   */
  public override fun toString(): String = when (kind) {
    0 -> """CircleImage.sq:imageIdsByCircleIds"""
    1 -> """CircleZone.sq:circleIds"""
    2 -> """CircleZone.sq:zoneIdsByCircleIds"""
    3 -> """CircleZone.sq:zonesByCircleIds"""
    else -> """Zone.sq:byId"""
  }
}
