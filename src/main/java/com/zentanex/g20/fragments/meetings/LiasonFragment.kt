/*
 * Lists the contacts of the meeting held by the host MeetingDetailActivity, or shows an
 * empty-state text when there are none. Each row's call and email actions come back here through
 * method references handed to ContactAdapter. On API 23 and later, a call first checks the
 * CALL_PHONE runtime permission. When that permission is missing, the number waits in
 * pendingPhoneCall until onRequestPermissionsResult reports a grant, and doCallPhone clears it
 * once the dial intent is sent.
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
import com.zentanex.g20.adapters.ContactAdapter
import com.zentanex.g20.fragments.BaseFragment

class LiasonFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var emptyView: TextView
    private var pendingPhoneCall: String? = null
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the
     * CALL_PHONE request.
     */
    private val REQUEST_CALL_PHONE = 1

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater!!.inflate(R.layout.fragment_meetings_liason, container, false)
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        val parentActivity = activity as MeetingDetailActivity
        val contacts = parentActivity.meeting.contacts

        emptyView = view.findViewById(R.id.emptyContacts)
        recyclerView = view.findViewById(R.id.contactList)

        if (contacts.size > 0) {
            linearLayoutManager = LinearLayoutManager(activity)
            recyclerView.layoutManager = linearLayoutManager
            // The adapter invokes these references with the tapped contact's phone number or email
            // address.
            recyclerView.adapter = ContactAdapter(contacts, this::onCallClick, this::onEmailClick)
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }

        return view
    }

    fun onCallClick(phone: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                doCallPhone(phone)
            } else {
                // The permission answer arrives asynchronously, so the number is kept until then;
                // a second tap before the answer replaces it, and only the latest number is
                // dialed.
                pendingPhoneCall = phone
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CALL_PHONE)
            }
        } else {
            doCallPhone(phone)
        }
    }

    fun onEmailClick(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$email")
        intent.putExtra(Intent.EXTRA_EMAIL, email)
        // When no app handles mailto, the tap does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            startActivity(intent)
        }
    }

    @SuppressLint("MissingPermission")
    private fun doCallPhone(phone: String) {
        // Cleared so that a later permission grant cannot redial this number.
        pendingPhoneCall = null

        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        activity.startActivity(intent)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A local copy lets the null check below smart-cast, which Kotlin refuses for a mutable
        // property.
        val pendingPhoneCall = this.pendingPhoneCall
        // An interrupted request delivers empty arrays.
        if (requestCode == REQUEST_CALL_PHONE && permissions.isNotEmpty() && grantResults.isNotEmpty() &&
                permissions[0] == Manifest.permission.CALL_PHONE &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                pendingPhoneCall != null) {
            doCallPhone(pendingPhoneCall)
        }
    }

    override fun getScreenName(): String {
        return ""
    }

}
