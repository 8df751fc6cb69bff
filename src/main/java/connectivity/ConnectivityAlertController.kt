package connectivity

/** The tracking uploader, which records the connectivity alert in its store. */
typealias ConnectivityAlertController = app.tracking.upload.TrackingUploader
