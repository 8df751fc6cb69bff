package client

import viewer.ViewerModel

/** Hears of taps on the image that a viewer shows. */
fun interface ViewerClient {
    fun onClick(model: ViewerModel)
}
