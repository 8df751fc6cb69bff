package app.actions

import app.circle.db.CircleQueries
import app.circle.db.QueryWrapper

/** The circle-zone queries, whose removeZones unlinks deleted zones (the image delete, kind 5). */
val QueryWrapper.zoneActionListeners: CircleQueries get() = circleZoneQueries
