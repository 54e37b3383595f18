/*
 * Lists contacts under country headers, with call and email buttons that pass the cleaned phone
 * number or the email address to callbacks supplied by the caller. A country header appears only
 * where the country differs from the previous row, so the list must keep each country's contacts
 * adjacent to group them. Each view holder gets both callbacks and registers itself as the click
 * listener of both buttons.
 */
package com.zentanex.g20.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.model.Contact

class ContactAdapter(private val contactList: List<Contact>, val callClickListener: (String) -> Unit, val emailClickListener: (String) -> Unit) : RecyclerView.Adapter<ContactAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactAdapter.ViewHolder {
        val v = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_contact, parent, false)
        return ContactAdapter.ViewHolder(v,callClickListener, emailClickListener)
    }

    override fun onBindViewHolder(holder: ContactAdapter.ViewHolder, position: Int) {
        // The country header is shown only for the first contact of each country
        if (position > 0 && contactList[position - 1].country == contactList[position].country) {
            holder.itemView.findViewById<TextView>(R.id.country).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.country).visibility = View.VISIBLE
        }
        holder.bindItems(contactList[position])
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder bound at one position for a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    class ViewHolder(itemView: View,
                     private val callClickListener: (String) -> Unit,
                     private val emailClickListener: (String) -> Unit) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val phoneTextView = itemView.findViewById<TextView>(R.id.phone)
        private val emailTextView = itemView.findViewById<TextView>(R.id.email)
        private val callButton = itemView.findViewById<FrameLayout>(R.id.callButton)
        private val emailButton = itemView.findViewById<FrameLayout>(R.id.emailButton)
        private val typeContact = itemView.findViewById<TextView>(R.id.typeContact)

        init {
            callButton.setOnClickListener(this)
            emailButton.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v!!.id == callButton.id){
                if (!phoneTextView.text.isNullOrEmpty()) {
                    // Outer whitespace is trimmed and parentheses, underscores and dots are
                    // stripped, e.g. "(11) 4555.1234" becomes "11 45551234".
                    val phone = phoneTextView.text.toString().trim().replace("[(-)_.]".toRegex(), "")
                    callClickListener.invoke(phone)
                }
            } else if (v.id == emailButton.id){
                if (!emailTextView.text.isNullOrEmpty()) {
                    emailClickListener.invoke(emailTextView.text.toString())
                }
            }
        }

        fun bindItems(contact: Contact) {
            itemView.findViewById<TextView>(R.id.country).text =  contact.country
            itemView.findViewById<TextView>(R.id.name).text =  contact.name
            itemView.findViewById<TextView>(R.id.email).text =  contact.email
            itemView.findViewById<TextView>(R.id.phone).text =  contact.phone

            // Buttons for a missing phone or email are hidden, so a button can be clicked only
            // when its field has text. The empty checks in onClick still guard each callback.
            if (contact.phone.isNullOrEmpty()){
                callButton.visibility = View.GONE
            } else {
                callButton.visibility = View.VISIBLE
            }

            if (contact.email.isNullOrEmpty()){
                emailButton.visibility = View.GONE
            } else {
                emailButton.visibility = View.VISIBLE
            }

            if (contact.typeContact.isNullOrEmpty()){
                typeContact.visibility = View.GONE
            } else {
                // The text is set only when a type exists. An empty type hides the label instead
                // of showing a blank line.
                itemView.findViewById<TextView>(R.id.typeContact).text = contact.typeContact
                typeContact.visibility = View.VISIBLE
            }
        }
    }

}
