package net.zalmevex.android.interactors

/**
 * The image interactor that the sign-up screen's avatar steps get from the Application
 * ("system-service-feature-image-interactor"): the uploader of a picked picture (uploadImage).
 */
typealias ImageInteractor = app.account2.AvatarUploader
