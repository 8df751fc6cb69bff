/*
 * Runs one of four database jobs inside a SQLDelight transaction, picked by kind: 0 passes the
 * items to updateCircleIds, 1 deletes circles with their image and zone links and the linked
 * images and zones, 2 deletes zones and their circle links, and any other kind stores shared
 * images and links them to their circles. The items list is untyped and is cast per branch, so
 * callers must pass strings for kinds 1 and 2 and SharedImageModel values otherwise. Each raw SQL
 * statement is followed by notifyQueries on the same queries object.
 */
package app.circle.model

import app.binding.StatementBinder
import app.circle.db.CircleIdQuery
import app.circle.db.CircleListener
import app.circle.db.IdBinder
import app.circle.db.ImageListener
import app.circle.db.LinkListener
import app.circle.db.ZoneLinkListener
import app.dispatch.ColumnReader
import app.share.model.SharedImageModel
import app.support.sql.createSqlPlaceholders
import app.util3.updateCircleIds
import com.squareup.sqldelight.TransactionWithoutReturn

/**
 * Used as the body of a transaction; owner supplies queryWrapper, the source of every queries
 * object used below.
 */
internal class CircleTransaction(val owner: ZoneRepository, val items: List<*>, val kind: Int) : (TransactionWithoutReturn) -> Unit {

    /**
     * Two-argument form fixes kind at 3, which falls to the else branch and stores images.
     */
    constructor(items: List<*>, owner: ZoneRepository) : this(owner, items, 3)

        override fun invoke(transaction: TransactionWithoutReturn) {
            when (kind) {
                // Kind 0 leaves all work to updateCircleIds with the raw items.
                0 -> updateCircleIds(owner.queryWrapper, items)
                1 -> {
                    // Unchecked cast: a list holding non-strings fails only when an element is
                    // used.
                    val circleIds = items as Collection<String>
                    val database = owner.queryWrapper

                    val circleImageQueries = database.circleImageQueries
                    // Image ids are read before the circleImage rows are deleted, because a query
                    // over circleImage for these circles would find nothing afterwards.
                    val imageIds = CircleIdQuery(circleImageQueries, circleIds, ColumnReader(20)).executeAsList()
                    val deleteImageLinks = """
                        |DELETE FROM circleImage
                        |  WHERE circleId IN ${createSqlPlaceholders(circleIds.size)}
                        """.trimMargin()
                    // The placeholder count comes from circleIds.size, the same collection
                    // IdBinder is given.
                    circleImageQueries.driver.execute(null, deleteImageLinks, IdBinder(0, circleIds))
                    circleImageQueries.notifyQueries(-1482359575, LinkListener(circleImageQueries, 1))
                    // Deletes the collected images at most 300 ids per call, so 650 ids make calls
                    // of 300, 300 and 50.
                    imageIds.chunked(300).forEach { database.imageQueries.deleteByIds(it) }

                    val circleZoneQueries = database.circleZoneQueries
                    // Zone ids follow the same read-then-delete order as the image ids above.
                    val zoneIds = CircleIdQuery(circleZoneQueries, circleIds, ColumnReader(22), 0.toByte()).executeAsList()
                    val deleteZoneLinks = """
                        |DELETE FROM circleZone
                        |  WHERE circleId IN ${createSqlPlaceholders(circleIds.size)}
                        """.trimMargin()
                    circleZoneQueries.driver.execute(null, deleteZoneLinks, IdBinder(2, circleIds))
                    circleZoneQueries.notifyQueries(1813314080, ZoneLinkListener(circleZoneQueries, 1))
                    // Zones are removed in chunks of 300 once their circleZone links are gone.
                    zoneIds.chunked(300).forEach { database.zoneQueries.deleteByIds(it) }

                    val circleQueries = database.circleQueries
                    val deleteCircles = """
                        |DELETE FROM circle
                        |  WHERE id IN ${createSqlPlaceholders(circleIds.size)}
                        """.trimMargin()
                    // Circle rows are deleted last, after both kinds of link rows and the linked
                    // images and zones.
                    circleQueries.driver.execute(null, deleteCircles, IdBinder(1, circleIds))
                    circleQueries.notifyQueries(-861833636, CircleListener(circleQueries, 0))
                }
                2 -> {
                    val zoneIds = items as Collection<String>
                    // Circle-zone links pointing at these zones are removed before the zones
                    // themselves.
                    owner.queryWrapper.circleZoneQueries.deleteByTargetIds(zoneIds)
                    owner.queryWrapper.zoneQueries.deleteByIds(zoneIds)
                }
                else -> for (model in items as List<SharedImageModel>) {
                    // One image row per model; model.data fills the data_ column.
                    val imageQueries = owner.queryWrapper.imageQueries
                    val image = Image(
                        model.id,
                        model.creator,
                        model.data,
                        model.width,
                        model.height,
                        model.created
                    )
                    // INSERT OR REPLACE, so a model whose id already exists overwrites the stored
                    // image.
                    imageQueries.driver.execute(
                        -1089424228,
                        "INSERT OR REPLACE INTO image\nVALUES (?, ?, ?, ?, ?, ?)",
                        StatementBinder(8, image, imageQueries)
                    )
                    imageQueries.notifyQueries(-1089424228, ImageListener(imageQueries, 2))
                    // Each circle is converted with toString; a model with circles [a, b] yields
                    // two circle inserts and two circleImage rows.
                    for (str in model.circles.map { it.toString() }) {
                        val database = owner.queryWrapper
                        // Ensures the circle row exists before its link to this image is written.
                        database.circleQueries.insert(Circle(str))
                        val circleImage = CircleImage(
                            str,
                            model.id
                        )
                        val circleImageQueries = database.circleImageQueries
                        // INSERT OR REPLACE keeps one link per circle-image pair when a model is
                        // stored again.
                        circleImageQueries.driver.execute(
                            -1798231380,
                            "INSERT OR REPLACE INTO circleImage\nVALUES (?, ?)",
                            StatementBinder(7, circleImage, circleImageQueries)
                        )
                        circleImageQueries.notifyQueries(-1798231380, LinkListener(circleImageQueries, 0))
                    }
                }
            }
        }
    }
