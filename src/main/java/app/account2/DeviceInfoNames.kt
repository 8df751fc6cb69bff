package app.account2

import android.content.Context
import app.di.DeviceInfo

/** The device info's Application, as the consistency report reads it. */
val DeviceInfo.context: Context
    get() = application

/** The network operator's name, as the consistency report reads it. */
val DeviceInfo.networkOperatorName: String?
    get() = networkOperatorName2
