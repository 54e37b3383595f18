/*
 * Shows the press meetings the user has added by scanning QR codes, or a welcome screen when none
 * are stored. Meeting codes are kept in preferences as one string joined by "|". showFirstScreen
 * picks either the welcome screen or loadSavedMeetings, which fetches every stored code from the
 * API into pressMeetings. Scanning runs from onScanMeetingClick, through a camera permission
 * request when needed, to ScanQRDialog. Its result reaches addQRCode, which fetches one meeting,
 * subscribes to its messaging topic, persists the codes and opens the meeting's detail screen.
 * Views are bound in onCreateView and must exist before onActivityCreated runs showFirstScreen.
 */
package com.zentanex.g20.fragments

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

import com.android.volley.VolleyError
import com.google.firebase.messaging.FirebaseMessaging
import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.adapters.PressMeetingAdapter
import com.zentanex.g20.dialogs.MessageWithActionDialog
import com.zentanex.g20.dialogs.ScanQRDialog
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.lib.Preferences
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.network.ApiConnectionError

import io.reactivex.Observable

import java.util.Collections

class PressMeetingsFragment : BaseFragment() {
    /**
     * Cleared on each reload and appended to by addQRCode; this list is the one handed to each new
     * PressMeetingAdapter.
     */
    val pressMeetings = arrayListOf<PressMeeting>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loader: View
    private lateinit var addMeeting: View
    private lateinit var welcomeView: View
    private lateinit var scanMeetingButton: Button
    private lateinit var createButton: ImageView
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reacts only to results
     * carrying this value.
     */
    private val REQUEST_CAMERA = 1


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_press, container, false)
        // Sets the title on the host activity's toolbar, so the activity's layout must already
        // contain a view with the toolbarTitle id.
        activity!!.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.press_title)
        loader = view.findViewById(R.id.loader)
        recyclerView = view.findViewById(R.id.meetingList)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        welcomeView = view.findViewById(R.id.welcome)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        scanMeetingButton = view.findViewById(R.id.scanMeetingButton)
        createButton = view.findViewById(R.id.createButton)
        addMeeting = view.findViewById(R.id.addMeeting)

        // Pulling to refresh reloads all stored codes from scratch. The scan button on the welcome
        // view and the create button start the same permission and scan flow.
        swipeRefreshLayout.setOnRefreshListener { loadSavedMeetings() }
        scanMeetingButton.setOnClickListener { onScanMeetingClick() }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        )

        createButton.setOnClickListener { onScanMeetingClick() }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView so the lateinit views are bound and the activity
        // is attached before any of them are used.
        showFirstScreen()
    }

    fun showFirstScreen() {
        // Only the presence of the key decides the branch, so a stored but empty value still goes
        // to loadSavedMeetings.
        if (!application.preferences.contains(Preferences.PRESS_MEETING_CODES)) {
            showWelcomeScreen()
        } else {
            loadSavedMeetings()
        }
    }

    private fun scanQRCode() {
        val scanner = ScanQRDialog(context!!)
        scanner.setOnQRScan { code -> addQRCode(code) }
        scanner.show()
    }

    @SuppressLint("CheckResult")
    fun addQRCode(code: String) {
        // Hides the welcome and list views behind the loader until the single request ends.
        addMeeting.visibility = View.VISIBLE
        welcomeView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
        loader.visibility = View.VISIBLE

        viewSubscriptions.add(apiClient.getPressMeeting(code)
                .subscribe({meeting ->
                    if (!pressMeetings.contains(meeting)) {
                        FirebaseMessaging.getInstance().subscribeToTopic(code)
                        pressMeetings.add(meeting)
                        persistMeetings()
                    }

                    // Sorts ascending by startDate, the same order loadSavedMeetings uses, so a
                    // new meeting takes its date position rather than landing at the end.
                    Collections.sort(pressMeetings, { o1, o2 -> o1.startDate.compareTo(o2.startDate)})
                    recyclerView.adapter = PressMeetingAdapter(pressMeetings, activity!!)

                    loader.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    swipeRefreshLayout.visibility = View.VISIBLE
                    Navigator.navigateToPressMeetingDetail(meeting, activity!!)
                }, { error ->
                    if (error is ApiConnectionError) {
                        // Connection errors offer a retry that calls addQRCode again with the same
                        // code.
                        baseActivity.getConnectionErrorDialogWithRetry { addQRCode(code) }.show()
                    } else if (error is VolleyError &&
                            error.networkResponse != null &&
                            error.networkResponse.statusCode == 404) {
                        // A 404 from the server means no meeting has this code. Dismissing the
                        // dialog re-runs showFirstScreen, which restores either the welcome screen
                        // or the saved list.
                        val dialog = baseActivity.getMessageDialog(
                                "Code is invalid",
                                "The code doesn't match an existing meeting"
                        )
                        dialog.setOnDismissListener { showFirstScreen() }
                        dialog.show()
                    } else {
                        baseActivity.getInternalErrorDialogWithRetry { addQRCode(code) }.show()
                    }
                }))
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and result are checked, which matches the single CAMERA
        // request made in onScanMeetingClick.
        if (requestCode == REQUEST_CAMERA && permissions.isNotEmpty() && grantResults.isNotEmpty()
                && permissions[0] == android.Manifest.permission.CAMERA
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanQRCode()
        }
    }

    private fun showWelcomeScreen() {
        addMeeting.visibility = View.GONE
        loader.visibility = View.GONE
        welcomeView.visibility = View.VISIBLE
        swipeRefreshLayout.visibility = View.GONE
    }

    private fun persistMeetings() {
        val editor = application.preferences.edit()
        // The separator must match the split in loadSavedMeetings. Two meetings with codes A1 and
        // B2 are saved as "A1|B2". The stored codes are kept, as those whose meeting failed to load
        // are missing from pressMeetings.
        editor.putString(Preferences.PRESS_MEETING_CODES, (application.preferences.getString(Preferences.PRESS_MEETING_CODES, "")
                .split("|").filter { it.isNotEmpty() } + pressMeetings.map { it.code }).distinct().joinToString("|"))
        editor.commit()
    }

    private fun onScanMeetingClick() {
        // From API 23 (M) the camera permission is granted at runtime, so it is checked and
        // requested here. On older versions it is granted at install and the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                            context!!, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                scanQRCode()
            } else {
                // The fragment's requestPermissions routes the answer to
                // onRequestPermissionsResult, which opens the scanner when the permission is
                // granted.
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), REQUEST_CAMERA)
            }
        } else {
            scanQRCode()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadSavedMeetings() {
        addMeeting.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
        loader.visibility = View.VISIBLE
        // The pull-to-refresh spinner is stopped at once; the loader view shows progress instead.
        swipeRefreshLayout.isRefreshing = false
        // Clearing first keeps a refresh from appending the same meetings twice.
        pressMeetings.clear()

        // Each code becomes one API request. mergeDelayError emits meetings as they arrive and
        // holds back any error until every request has ended. onErrorResumeNext then turns that
        // error into an empty completion, so the completion block runs even when some requests
        // fail. For example, with codes A1, B2 and C3 where B2 fails, two meetings are added and
        // the list shows them.
        val meetingCodes = application.preferences.getString(Preferences.PRESS_MEETING_CODES, "").split("|")

        // Meetings that fail to load are skipped; the list is shown once every request has finished
        viewSubscriptions.add(Observable.mergeDelayError(
                meetingCodes.map { apiClient.getPressMeeting(it).toObservable() }
        ).onErrorResumeNext(Observable.empty<PressMeeting>())
                .subscribe(
                        { pressMeetings.add(it) },
                        {},
                        {
                            loader.visibility = View.GONE
                            // With no meeting loaded, a dialog offers a way back. Its action casts
                            // the host activity to MainActivity and swaps in NewsListFragment.
                            if (pressMeetings.size == 0) {
                                val dialog = MessageWithActionDialog(
                                        context!!,
                                        "There was an error delivering the information",
                                        "Go to main",
                                        "An error has occurred")
                                dialog.setOnActionClick {
                                    (activity as MainActivity).changeFragment(NewsListFragment())
                                    dialog.dismiss()
                                }
                                dialog.show()
                            } else {
                                pressMeetings.sortWith(Comparator { o1, o2 ->
                                    o1.startDate.compareTo(o2.startDate)
                                })
                                // A new adapter is set on each load rather than notifying an
                                // existing one.
                                recyclerView.adapter = PressMeetingAdapter(pressMeetings, activity!!)
                                recyclerView.visibility = View.VISIBLE
                                swipeRefreshLayout.visibility = View.VISIBLE
                            }
                        }
                ))
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return  "Press"
    }
}
