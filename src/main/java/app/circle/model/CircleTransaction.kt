package app.circle.model

import app.circle.db.BindArgs
import app.circle.db.CircleListSupplier
import app.circle.db.ZoneListSupplier
import app.circle.db.ZoneQuery
import app.share.model.SharedImageModel
import app.sql.ColumnMapper
import app.util3.updateCircleIds
import com.squareup.sqldelight.TransactionWithoutReturn

internal class CircleTransaction(val owner: ZoneRepository, val items: List<*>, val kind: Int) : (TransactionWithoutReturn) -> Unit {

    /**
     * Defaults kind to 3, which falls through to the shared-image branch.
     */
    constructor(items: List<*>, owner: ZoneRepository) : this(owner, items, 3)

        /**
         * kind selects the work: 0 updates circle ids, 1 deletes circles with their linked images
         * and zones, 2 deletes zones, and any other value stores shared images.
         */
        override fun invoke(transaction: TransactionWithoutReturn) {
            when (kind) {
                0 -> updateCircleIds(owner.queryWrapper, items)
                1 -> {
                    val circleIds = items as Collection<String>
                    val database = owner.queryWrapper

                    val circleImageQueries = database.circleImageQueries
                    // Linked image and zone ids are read before their link rows are deleted,
                    // because those deletes remove the rows these queries read.
                    val imageIds = ZoneQuery(circleImageQueries, circleIds, ColumnMapper(20)).executeAsList() as List<String>
                    // One placeholder per circle id; BindArgs binds the same ids in order.
                    val deleteImageLinks = """
                        |DELETE FROM circleImage
                        |  WHERE circleId IN ${circleImageQueries.createArguments(circleIds.size)}
                        """.trimMargin()
                    circleImageQueries.driver.execute(null, deleteImageLinks, BindArgs(0, circleIds))
                    circleImageQueries.notifyQueries(-1482359575, CircleListSupplier(circleImageQueries, 1))
                    // Deletes run in batches of 300 ids. For example, 650 ids give three calls of
                    // 300, 300 and 50, and no ids give none.
                    imageIds.chunked(300).forEach { database.imageQueries.deleteByIds(it) }

                    val circleZoneQueries = database.circleZoneQueries
                    val zoneIds = ZoneQuery(circleZoneQueries, circleIds, ColumnMapper(22), 0.toByte()).executeAsList() as List<String>
                    val deleteZoneLinks = """
                        |DELETE FROM circleZone
                        |  WHERE circleId IN ${circleZoneQueries.createArguments(circleIds.size)}
                        """.trimMargin()
                    circleZoneQueries.driver.execute(null, deleteZoneLinks, BindArgs(2, circleIds))
                    circleZoneQueries.notifyQueries(1813314080, ZoneListSupplier(circleZoneQueries, 1))
                    zoneIds.chunked(300).forEach { database.zoneQueries.deleteByIds(it) }

                    val circleQueries = database.circleQueries
                    val deleteCircles = """
                        |DELETE FROM circle
                        |  WHERE id IN ${circleQueries.createArguments(circleIds.size)}
                        """.trimMargin()
                    // Circle rows are deleted last, after every link to them has been removed.
                    circleQueries.driver.execute(null, deleteCircles, BindArgs(1, circleIds))
                    circleQueries.notifyQueries(-861833636, CircleListSupplier(circleQueries, 0))
                }
                2 -> {
                    val zoneIds = items as Collection<String>
                    // Links to the zones are removed before the zones themselves.
                    owner.queryWrapper.circleZoneQueries.deleteByTargetIds(zoneIds)
                    owner.queryWrapper.zoneQueries.deleteByIds(zoneIds)
                }
                else -> for (model in items as List<SharedImageModel>) {
                    val imageQueries = owner.queryWrapper.imageQueries
                    val image = Image(
                        model.id,
                        model.creator,
                        model.data,
                        model.width,
                        model.height,
                        model.created
                    )
                    // INSERT OR REPLACE lets a repeated model overwrite its image row.
                    imageQueries.insert(image)
                    for (str in model.circles.map { it.toString() }) {
                        val database = owner.queryWrapper
                        database.circleQueries.insert(Circle(str))
                        val circleImage = CircleImage(
                            str,
                            model.id
                        )
                        database.circleImageQueries.insert(circleImage)
                    }
                }
            }
        }
    }
