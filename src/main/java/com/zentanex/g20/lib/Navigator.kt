/*
 * Central place for moving between screens. Each method builds an Intent, either an explicit one
 * to an in-app activity carrying one model object as an extra, or an ACTION_VIEW for an external
 * URI. Every method starts its Intent through startActivityWithTransition, so each switch fades in
 * and out. The extra keys used here must match the keys the target activities read back.
 */
package com.zentanex.g20.lib

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.zentanex.g20.activities.ConfirmAddEventsActivity
import com.zentanex.g20.activities.DocumentDetailActivity
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.activities.NewsDetailActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.activities.ProvinceDetailActivity
import com.zentanex.g20.activities.WorkStreamsDetailActivity
import com.zentanex.g20.activities.YoutubePlayerActivity
import com.zentanex.g20.model.Document
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.News
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.model.Province
import com.zentanex.g20.model.WorkStreams
import com.zentanex.g20.model.YoutubeVideo

object Navigator {

    fun navigateToMain(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivityWithTransition(intent)
    }

    fun navigateToNewsDetail(news: News, activity: Activity) {
        val intent = Intent(activity, NewsDetailActivity::class.java).apply {
            // putExtra accepts the model object only if its type is Parcelable or Serializable,
            // and the receiving activity reads it back under "news".
            putExtra("news", news)
        }
        activity.startActivityWithTransition(intent)
    }

    fun navigateToMeetingDetail(meeting: Meeting, activity: Activity) {
        val intent = Intent(activity, MeetingDetailActivity::class.java).apply {
            putExtra("meeting", meeting)
        }
        activity.startActivityWithTransition(intent)
    }

    fun navigateToProvinceDetail(province: Province, activity: Activity) {
        val intent = Intent(activity, ProvinceDetailActivity::class.java).apply {
            putExtra("province", province)
        }
        activity.startActivityWithTransition(intent)
    }

    /**
     * Nothing catches ActivityNotFoundException here, so if no installed app can open the URI, the
     * exception reaches the caller.
     */
    fun navigateToUrl(url: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivityWithTransition(intent)
    }

    fun navigateToMarket(packageName: String, activity: Activity) {
        try {
            val uri = Uri.parse("market://details?id=" + packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivityWithTransition(intent)
        } catch (exception: ActivityNotFoundException) {
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivityWithTransition(intent)
        }
    }

    fun navigateToDocumentDetail(document: Document, activity: Activity) {
        val intent = Intent(activity, DocumentDetailActivity::class.java).apply {
            putExtra("document", document)
        }
        activity.startActivityWithTransition(intent)
    }

    fun navigateToPressMeetingDetail(pressMeeting: PressMeeting, activity: Activity) {
        val intent = Intent(activity, PressMeetingDetailActivity::class.java).apply {
            putExtra("pressMeeting", pressMeeting)
        }
        activity.startActivityWithTransition(intent)
    }

    fun navigateToWorkStreamsDetail(workStreams: WorkStreams, activity: Activity) {
        val intent = Intent(activity, WorkStreamsDetailActivity::class.java).apply {
            putExtra("workStreams", workStreams)
        }
        activity.startActivityWithTransition(intent)
    }

    /**
     * Here the activity comes first in the parameter list, unlike the detail methods above, and
     * the meeting goes under the same "meeting" key used in navigateToMeetingDetail.
     */
    fun navigateToConfirmAddEvent(activity: Activity, meeting: Meeting) {
        val intent = Intent(activity, ConfirmAddEventsActivity::class.java).apply {
            putExtra("meeting", meeting)
        }
        activity.startActivityWithTransition(intent)
    }

    fun navigateToVideo(activity: Activity, video: YoutubeVideo) {
        val intent = Intent(activity, YoutubePlayerActivity::class.java).apply {
            putExtra("video", video)
        }
        activity.startActivityWithTransition(intent)
    }

    /**
     * Declared inside the object, this extension can be used only where Navigator is in scope, as
     * in its own methods. overridePendingTransition applies to the transition just started, so it
     * must follow startActivity.
     */
    fun Activity.startActivityWithTransition(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
