package app.circle.db

/** The circle queries to re-run after a write, under the name the image delete uses. */
typealias CircleQueryNotifier = CircleListSupplier
