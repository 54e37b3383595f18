/*
 * Lists the meetings the user has joined by scanning QR codes, keeping the joined codes in
 * preferences as one "|"-separated string. After the host activity is created, the screen shows
 * either a welcome view (no codes stored yet) or a list reloaded from the stored codes. A scan
 * first passes a camera permission check, then opens ScanQRDialog, and then addQRCode fetches the
 * meeting, records it and opens its detail screen. Both paths share the meetings list and switch
 * the same loader, welcome and list views. Their subscriptions go into viewSubscriptions.
 */
package com.zentanex.g20.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.firebase.messaging.FirebaseMessaging
import com.zentanex.g20.R
import com.zentanex.g20.adapters.MeetingAdapter
import com.zentanex.g20.dialogs.MessageWithActionDialog
import com.zentanex.g20.dialogs.ScanQRDialog
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.lib.Preferences
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.network.ApiConnectionError

import io.reactivex.Observable

import java.util.Collections

class MyMeetingsFragment : BaseFragment() {



    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val REQUEST_CAMERA = 1
    /**
     * Shared by addQRCode and loadSavedMeetings, and handed by reference to each new
     * MeetingAdapter.
     */
    val meetings = ArrayList<Meeting>()
    private lateinit var scanMeetingButton: Button
    private lateinit var createButton: ImageView
    private lateinit var loader: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var addMeeting : View
    private lateinit var welcomeView : View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Binds every lateinit view before onActivityCreated calls showFirstScreen, which needs them.
     * It also sets the host activity's toolbar title, so that activity must contain toolbarTitle.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_my_meetings, container, false)
        activity.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.meetings_title)
        loader = view.findViewById(R.id.loader)
        recyclerView = view.findViewById(R.id.meetingList)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        welcomeView = view.findViewById(R.id.welcome)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        scanMeetingButton = view.findViewById(R.id.scanMeetingButton)
        createButton = view.findViewById(R.id.createButton)
        addMeeting = view.findViewById(R.id.addMeeting)
        swipeRefreshLayout.setOnRefreshListener { loadSavedMeetings() }
        scanMeetingButton.setOnClickListener { onScanMeetingClick() }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // The create button starts the same permission-checked scan as the scan button.
        createButton.setOnClickListener {
            onScanMeetingClick()
        }
        return view

    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showFirstScreen()
    }

    internal fun showFirstScreen() {
        // Only the key's presence is checked, so once any code has been persisted the welcome
        // screen is not shown again.
        if (!application.preferences.contains(Preferences.MEETING_CODES)) {
            showWelcomeScreen()
        } else {
            loadSavedMeetings()
        }
    }

    private fun scanQRCode(){
       val dialog = ScanQRDialog(context)
        dialog.setOnQRScan {
                qr -> addQRCode(qr)
        }
        dialog.show()
    }

    @SuppressLint("CheckResult")
    internal fun addQRCode(code: String) {
        // Hides the welcome and list views and shows the loader until the request succeeds.
        addMeeting.visibility = View.VISIBLE
        welcomeView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
        loader.visibility = View.VISIBLE
        viewSubscriptions.add(apiClient.getMeeting(code).subscribe({
            // Uses Meeting equality, so rescanning a known meeting skips the topic subscription
            // and persistence but still sorts, rebinds and navigates.
            if(!meetings.contains(it)){
                // The topic name is the scanned code itself.
                FirebaseMessaging.getInstance().subscribeToTopic(code)
               meetings.add(it)
                persistMeetings()
            }
            // Ascending by startDate, the same order loadSavedMeetings uses.
            Collections.sort(meetings,{t1: Meeting, t2: Meeting -> t1.startDate.compareTo(t2.startDate) })
            recyclerView.adapter = MeetingAdapter(meetings, activity)
            loader.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            swipeRefreshLayout.visibility = View.VISIBLE
            Navigator.navigateToMeetingDetail(it, activity)
        },{
            // Connection and other failures offer a retry that repeats the request with the same
            // code. A 404 shows a message, and dismissing it calls showFirstScreen to restore the
            // welcome or list view.
            if( it is ApiConnectionError) {
                baseActivity.getConnectionErrorDialogWithRetry { addQRCode(code) }.show()
            } else if (it is com.android.volley.VolleyError && it.networkResponse != null && it.networkResponse.statusCode == 404){
                val dialog = baseActivity.getMessageDialog("Code is invalid","The code doesn't match an existing meeting")
                dialog.setOnDismissListener {
                    showFirstScreen()
                }
                dialog.show()
            } else {
                baseActivity.getInternalErrorDialogWithRetry { addQRCode(code) }.show()
            }
        }))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request delivers empty arrays
        if(requestCode == REQUEST_CAMERA && permissions.isNotEmpty() && grantResults.isNotEmpty()
                && permissions[0] == Manifest.permission.CAMERA ) {
            // Only a grant starts the scan. A denial leaves the screen unchanged.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanQRCode()
            }
        }
    }

    private fun showWelcomeScreen(){
        addMeeting.visibility = View.GONE
        loader.visibility = View.GONE
        welcomeView.visibility = View.VISIBLE
        swipeRefreshLayout.visibility = View.GONE
    }

    /**
     * Merges stored codes with the loaded ones and drops duplicates. For example, stored "A|B" and
     * meetings with codes B and C give "A|B|C".
     */
    private fun persistMeetings(){
        val preferencesEditor = application.preferences.edit()
        // Meeting codes are stored as a single "|"-separated string. The stored codes are kept,
        // as those whose meeting failed to load are missing from meetings.
        preferencesEditor.putString(Preferences.MEETING_CODES,
                (application.preferences.getString(Preferences.MEETING_CODES, "").split("|").filter { it.isNotEmpty() } +
                meetings.map {
                    it.code
                }).distinct().joinToString(separator = "|"))
        // commit writes synchronously, so showFirstScreen sees the key right after the first scan.
        preferencesEditor.commit()
    }

    private fun onScanMeetingClick(){
        // Camera permission is requested at runtime only from API 23. Older versions scan
        // directly.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                scanQRCode()
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
            }
        } else {
            scanQRCode()
        }
    }



    @SuppressLint("CheckResult")
    private fun loadSavedMeetings(){
        addMeeting.visibility =  View.VISIBLE
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
        loader.visibility = View.VISIBLE
        // Stops the swipe spinner at once, because the separate loader view shows progress
        // instead.
        swipeRefreshLayout.isRefreshing = false
        // Cleared first so that a pull-to-refresh does not append duplicates.
        meetings.clear()
        application.preferences.getString(Preferences.MEETING_CODES,"")
                .split("|")
                .map { apiClient.getMeeting(it).toObservable() }
                .run {

                    viewSubscriptions.add(Observable.mergeDelayError(this)
                            .onErrorResumeNext(Observable.empty())
                            .subscribe(
                                    {
                                        meetings.add(it)
                                    },
                                    {},
                                    {
                                        loader.visibility =  View.GONE
                                        // An empty list here means no request produced a meeting.
                                        // The dialog's action casts the host to MainActivity and
                                        // swaps in HomeFragment.
                                        if( meetings.size == 0) {
                                            val dialog = MessageWithActionDialog(context,
                                                    message = "There was an error delivering the information",
                                                    actionText = "Go to main",
                                                    title = "An error has occurred")
                                            dialog.setOnActionClick {
                                                (activity as MainActivity).changeFragment(HomeFragment())
                                                dialog.dismiss()
                                            }
                                            dialog.show()
                                        } else {
                                            // Sorted ascending by startDate before a new adapter
                                            // is bound.
                                            meetings.sortWith(Comparator({ t1: Meeting, t2: Meeting -> t1.startDate.compareTo(t2.startDate) }))
                                            recyclerView.adapter = MeetingAdapter(meetings, activity)
                                            recyclerView.visibility = View.VISIBLE
                                            swipeRefreshLayout.visibility = View.VISIBLE
                                        }
                                    }
                            ))
                }
    }

    /**
     * Always returns "Meetings". The value from super is discarded.
     */
    override fun getScreenName(): String {
            super.getScreenName()
            return "Meetings"
        }
}
