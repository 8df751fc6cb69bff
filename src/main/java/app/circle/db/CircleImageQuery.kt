/*
 * Wraps one of two selects on the circleImage link table as a live query. The constructor that
 * builds it fixes kind, the id and which listener list of CircleQueries goes to the base Query.
 * Later, execute runs the matching SQL through that CircleQueries' driver, with the id bound to
 * its single parameter.
 */
package app.circle.db

import app.entities.EntityMapper
import app.sql.ColumnMapper
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.db.SqlCursor

class CircleImageQuery : Query<Any> {
  /** 0 selects the circle ids of an image, 1 the images of a circle. */
  val kind: Int

  val circleQueries: CircleQueries

  /** The image id for kind 0, the circle id for kind 1. */
  val circleId: String

  /**
   * Gives imageQueryListeners to the base Query. The other constructor gives zoneActionListeners,
   * so the two kinds differ in their listener list as well as their mapper type.
   */
  constructor(circleQueries: CircleQueries, imageId: String, mapper: ColumnMapper) : super(circleQueries.imageQueryListeners, mapper) {
    kind = 0
    this.circleQueries = circleQueries
    circleId = imageId
  }

  constructor(circleQueries: CircleQueries, circleId: String, mapper: EntityMapper) : super(circleQueries.zoneActionListeners, mapper) {
    kind = 1
    this.circleQueries = circleQueries
    this.circleId = circleId
  }

  public override fun execute(): SqlCursor = when (kind) {
    0 -> circleQueries.driver.executeQuery(-2074963669, """
  |SELECT circleId
  |  FROM circleImage
  |  WHERE imageId = ?
  """.trimMargin(), 1) {
      bindString(1, circleId)
    }
    else -> circleQueries.driver.executeQuery(779795799, """
  |SELECT image.*
  |  FROM circleImage
  |  JOIN image
  |    ON image.id = circleImage.imageId
  |  WHERE circleImage.circleId = ?
  """.trimMargin(), 1) {
      bindString(1, circleId)
    }
  }

  /**
   * Any kind other than 0 reports the imagesByCircleId name, just as execute runs the join for it.
   */
  public override fun toString(): String = when (kind) {
    0 -> """CircleImage.sq:circleIds"""
    else -> """CircleImage.sq:imagesByCircleId"""
  }
}
