/*
 * Lists the G20 contacts of the meeting held by the host activity and lets the user call or email
 * any of them. onCreateView picks the list from the "type_meeting" argument and hands onCallClick
 * and onEmailClick to ContactAdapter as function references. On Android 6.0 and later a call first
 * needs the CALL_PHONE runtime permission. Without it, the number waits in pendingPhoneCall and
 * onRequestPermissionsResult places the call once the grant arrives. doCallPhone is the only place
 * that starts a call, and it clears the pending number.
 */
package com.zentanex.g20.fragments.meetings

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.adapters.ContactAdapter
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.Contact


class G20ContactsFragment : BaseFragment() {

    private val MEETING = "meeting"
    private val PRESS_MEETING = "press_meeting"

    private val REQUEST_CALL_PHONE: Int = 1

    private lateinit var emptyView: TextView
    private lateinit var g20Contacts: List<Contact>
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager

    // Phone number waiting for the CALL_PHONE permission to be granted
    private var pendingPhoneCall: String? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_meetings_liason, container, false)

        emptyView = view.findViewById(R.id.emptyContacts)

        // The host activity must match the type, or the cast throws; an unmatched value leaves
        // g20Contacts unassigned, so the size check below throws.
        val typeMeeting = arguments!!.getString("type_meeting")

        if(typeMeeting == MEETING) {
            g20Contacts = (activity as MeetingDetailActivity).meeting.g20Contacts
        } else if(typeMeeting == PRESS_MEETING) {
            g20Contacts = (activity as PressMeetingDetailActivity).pressMeeting.g20Contacts
        }

        recyclerView = view.findViewById(R.id.contactList)

        if(g20Contacts.size > 0) {
            linearLayoutManager = LinearLayoutManager(activity)
            recyclerView.layoutManager = linearLayoutManager

            recyclerView.adapter = ContactAdapter(g20Contacts, ::onCallClick, ::onEmailClick)

            emptyView.visibility = View.GONE
        }else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }

        return view
    }

    fun onCallClick(phone : String){

        // Below API 23 permissions are granted at install time, so the call can start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                doCallPhone(phone)
            } else {
                pendingPhoneCall = phone
                // The fragment's own requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult with code REQUEST_CALL_PHONE; a second tap before the
                // answer replaces the pending number.
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CALL_PHONE)
            }
        } else {
            doCallPhone(phone)
        }
    }

    fun onEmailClick(email : String){

        // SENDTO with a mailto: URI limits the choice to apps that handle that scheme.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:" + email)

            putExtra(Intent.EXTRA_EMAIL, email)
        }

        // When no app can handle the intent, the tap does nothing and shows no message.
        if(intent.resolveActivity(activity!!.packageManager) != null){
            startActivity(intent)
        }

    }

    /**
     * Lint's permission check is suppressed because every caller gets here only after the grant
     * was confirmed or on a version without runtime permissions.
     */
    @SuppressLint("MissingPermission")
    private fun doCallPhone(phone : String) {
        // Clearing first means a later permission result cannot repeat a call that was already
        // made.
        pendingPhoneCall = null

        // ACTION_CALL dials immediately instead of opening the dialer for confirmation.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))

        activity!!.startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The call is placed only when the first requested permission is CALL_PHONE and it was
        // granted. After a denial, pendingPhoneCall stays set until the next tap replaces it. An
        // interrupted request delivers empty arrays.
        if (requestCode == REQUEST_CALL_PHONE && permissions.isNotEmpty() && grantResults.isNotEmpty() &&
            permissions[0] == Manifest.permission.CALL_PHONE &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            pendingPhoneCall != null) {

            doCallPhone(pendingPhoneCall!!)
        }
    }

    override fun getScreenName(): String {
        return ""
    }
}
