/*
 * Android bound service that creates a ZalmevexAuthenticator in onCreate and returns that
 * authenticator's binder to any client that binds.
 */
package net.zalmevex.android.authenticator

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.auth.ZalmevexAuthenticator

class AuthenticationService : Service() {

  lateinit var authenticator: ZalmevexAuthenticator

  override fun onBind(intent: Intent): IBinder = authenticator.iBinder

  override fun onCreate() {
    super.onCreate()
    authenticator = ZalmevexAuthenticator(this)
  }
}
