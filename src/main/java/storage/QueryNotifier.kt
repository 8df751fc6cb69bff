package storage

/** The listeners a zone action queue change notifies (the queue's query listeners). */
typealias QueryNotifier = app.circle.db.ImageListSupplier
