package app.circle.db

// The binder and notifier names CircleTransaction uses for the db classes.
typealias IdBinder = BindArgs
typealias LinkListener = CircleListSupplier
typealias CircleListener = CircleListSupplier
typealias ZoneLinkListener = ZoneListSupplier
typealias ImageListener = ImageListSupplier
