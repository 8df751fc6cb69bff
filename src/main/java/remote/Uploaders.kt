package remote

/** The image upload (the avatar and circle pictures) under the name app.listeners.CallbackDispatcher uses. */
typealias ImageUploader = app.account2.AvatarUploader

/** The consistency report's upload (the device state) under the name app.listeners.CallbackDispatcher uses. */
typealias TrackingUploader = app.account2.ConsistencyRepository
