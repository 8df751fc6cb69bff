package app.albums

/** The album screen's image provider and its completion action, under the names ActionRunner's album delete (kind 4) uses. */
typealias AlbumRepository = app.account2.ApiProvider
typealias AlbumRepositoryImpl = app.account2.AvatarUploader
typealias CompletionBridge = app.account2.ReleaseRunnable
