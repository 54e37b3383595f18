/*
 * Lists Vip contacts in item_who_is_who rows showing country, name, an optional position, an
 * optional press email, a photo and a country flag. Each ViewHolder looks up its views once when
 * it is created and then rebinds them for every contact it is recycled to. Only a tap on the email
 * text does anything: it hands the address to the emailClickListener that the caller passes in and
 * the adapter gives unchanged to each holder.
 */
package com.zentanex.g20.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zentanex.g20.R
import com.zentanex.g20.model.Vip

class WhoIsWhoContactAdapter(private val contactList: List<Vip>,
                             private val activity: Activity,
                             private val emailClickListener: (String) -> Unit)
    : RecyclerView.Adapter<WhoIsWhoContactAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_who_is_who, parent, false)
        return ViewHolder(v, activity, emailClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(contactList[position])
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    class ViewHolder(itemView: View,
                     private val activity: Activity,
                     private val emailClickListener: (String) -> Unit)  : RecyclerView.ViewHolder(itemView) , View.OnClickListener{

        /**
         * Views are looked up once here, so binding never has to search the row again.
         */
        private val country : TextView = itemView.findViewById(R.id.country)
        private val name : TextView = itemView.findViewById(R.id.name)
        private val position : TextView = itemView.findViewById(R.id.position)
        private val email : TextView = itemView.findViewById(R.id.email)
        private val labelPress : TextView = itemView.findViewById(R.id.labelPress)
        private val photo : ImageView = itemView.findViewById(R.id.photo)
        private val flag : ImageView = itemView.findViewById(R.id.flag)


        init {
            // Only the email view listens for taps, so tapping the rest of the row does nothing.
            email.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Skips the callback when the email view holds no text, so the listener only ever gets
            // a non-empty address.
            if (!this.email.text.isNullOrEmpty()){
                emailClickListener(this.email.text.toString())
            }
        }

        fun bindItems(contact : Vip){
            country.text = contact.country
            name.text = contact.name
            // The !! throws on a null position, while an empty one hides the view. Both branches
            // set visibility because a recycled holder may still have the view hidden from an
            // earlier contact.
            if (contact.position!!.isEmpty()){
                position.visibility = View.GONE
            } else {
                position.visibility = View.VISIBLE
                position.text = contact.position
            }

            // The press label is shown or hidden together with the email, so it never appears
            // without an address.
            if (contact.pressEmail!!.isEmpty()){
                email.visibility = View.GONE
                labelPress.visibility = View.GONE
            } else {
                email.visibility = View.VISIBLE
                labelPress.visibility = View.VISIBLE
                email.text = contact.pressEmail
            }



            // Glide is tied to the activity's lifecycle, and loading into a recycled ImageView
            // replaces any earlier request. The placeholder covers both loading and failure.
            Glide.with(activity)
                    .load(contact.photoUrl)
                    .apply(RequestOptions().placeholder(R.drawable.place_who_is_who).error(R.drawable.place_who_is_who))
                    .into(photo)

            // The flag has its own placeholder, separate from the photo's.
            Glide.with(activity)
                    .load(contact.countryFlag)
                    .apply(RequestOptions().placeholder(R.drawable.place_flag).error(R.drawable.place_flag))
                    .into(flag)



        }
    }

}
