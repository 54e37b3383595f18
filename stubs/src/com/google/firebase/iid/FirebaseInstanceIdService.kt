// Stand-in for FirebaseInstanceIdService (only AndroidX versions are served): a plain Service
// that binds to nothing.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
