// Stand-in for Firebase's RemoteMessage (only AndroidX versions are served): a push message with
// an optional notification part.
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?) {

    class Notification(val body: String?)
}
