package app.repository

/** The service starter's lazily made WorkManager, under the name its first lines give the type. */
typealias AccountRepository = dagger.Lazy<*>
