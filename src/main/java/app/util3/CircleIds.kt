package app.util3

import app.circle.db.QueryWrapper

/** updateCircleIds for the untyped id list CircleTransaction holds (the circle ids as strings). */
fun updateCircleIds(database: QueryWrapper, circleIds: List<*>) = updateCircleIds(database, circleIds.map { it as String })
