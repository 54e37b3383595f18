// Stand-in for Firebase Messaging (only AndroidX versions are served): keeps the topics the app
// subscribes to.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.util.Collections

class FirebaseMessaging private constructor() {
    val subscribedTopics: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun subscribeToTopic(topic: String): Task<Void> {
        subscribedTopics.add(topic)
        return Tasks.forResult<Void>(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
