/*
 * Declares the app's Firebase instance-ID service, adding nothing to the inherited behaviour.
 */
package com.zentanex.g20.lib

import com.google.firebase.iid.FirebaseInstanceIdService

class AppFirebaseInstanceIDService: FirebaseInstanceIdService()
