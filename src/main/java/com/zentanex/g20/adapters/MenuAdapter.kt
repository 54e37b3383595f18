/*
 * Feeds the navigation drawer's list with one row per MenuItem and turns a tap on a row into
 * navigation. The adapter only inflates rows and binds them by position. Each ViewHolder keeps its
 * bound MenuItem and uses the item's name on click. Most names pick a fragment that MainActivity
 * shows before the drawer closes, while "g20" opens an external page. The holder also restyles the
 * title while a finger is down. bindItems must run before a row is touched or clicked, since both
 * handlers read the stored item.
 */
package com.zentanex.g20.adapters

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.fragments.CalendarFragment
import com.zentanex.g20.fragments.HomeFragment
import com.zentanex.g20.fragments.InstitutionalFragment
import com.zentanex.g20.fragments.MyMeetingsFragment
import com.zentanex.g20.fragments.NewsListFragment
import com.zentanex.g20.fragments.PhotosFragment
import com.zentanex.g20.fragments.PressMeetingsFragment
import com.zentanex.g20.fragments.ProvinceListFragment
import com.zentanex.g20.fragments.VideosFragment
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.MenuItem

/**
 * The list is held by reference and never changed here, so the row count always follows its
 * current size.
 */
class MenuAdapter(private val menuItems: ArrayList<MenuItem>, val activity: MainActivity, val drawerLayout: DrawerLayout):
    RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
        return ViewHolder(v, activity, drawerLayout)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(menuItems[position])
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    /**
     * Registers itself as both the click and the touch listener of its row, so one holder handles
     * navigation and press styling together.
     */
    class ViewHolder(itemView: View, private val activity: MainActivity, private val drawerLayout: DrawerLayout) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnTouchListener {

        /**
         * Holds the last fragment created by onClick; it keeps that value between clicks and is
         * replaced only when a matching name sets a new one.
         */
        var fragment: Fragment? = null
        private var menuItem: MenuItem? = null

        init {
            itemView.setOnClickListener(this)
            itemView.setOnTouchListener(this)
        }

        override fun onClick(v: View) {
            // Matching uses the item's name, not its displayed title; an unknown name, or a null
            // one before any bind, returns without doing anything.
            when (menuItem?.name) {
                "home" -> fragment = HomeFragment()
                "news" -> fragment = NewsListFragment()
                "g18" -> fragment = InstitutionalFragment()
                "g20" -> {
                    // This branch returns before the fragment step, so the drawer stays open and
                    // the fragment field keeps its previous value.
                    Navigator.navigateToUrl("http://g20.org/en", activity)
                    return
                }
                "delegates" -> fragment = MyMeetingsFragment()
                "press" -> fragment = PressMeetingsFragment()
                "calendar" -> fragment = CalendarFragment()
                "argentina" -> fragment = ProvinceListFragment()
                "photos" -> fragment = PhotosFragment()
                "videos" -> fragment = VideosFragment()
                else -> return
            }
            // Runs only when some fragment is set; the activity swaps content first, then the
            // drawer is closed from the start edge.
            fragment?.let {
                activity.changeFragment(it)
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            // The underlined copy is rebuilt on every touch event, including moves, but it is
            // applied only on ACTION_DOWN.
            val textMenu = SpannableString(menuItem?.title)
            textMenu.setSpan(UnderlineSpan(), 0, textMenu.length, 0)

            // A null event matches no branch and leaves the title as it is.
            when(event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    itemView.findViewById<TextView>(R.id.menuItemTitle).text = textMenu
                    itemView.findViewById<TextView>(R.id.menuItemTitle).setTextColor(Color.parseColor("#90278e"))
                }
                // UP and CANCEL both restore the plain title and colour, so a press that slides
                // off the row is also undone.
                MotionEvent.ACTION_UP -> {
                    itemView.findViewById<TextView>(R.id.menuItemTitle).text = menuItem!!.title
                    itemView.findViewById<TextView>(R.id.menuItemTitle).setTextColor(Color.parseColor("#28b0ae"))
                }
                MotionEvent.ACTION_CANCEL -> {
                    itemView.findViewById<TextView>(R.id.menuItemTitle).text = menuItem!!.title
                    itemView.findViewById<TextView>(R.id.menuItemTitle).setTextColor(Color.parseColor("#28b0ae"))
                }
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and onClick fires on a tap.
            return false
        }

        fun bindItems(menuItem: MenuItem) {
            this.menuItem = menuItem
            itemView.findViewById<TextView>(R.id.menuItemTitle).text = menuItem.title

            // Only "g18" and "g20" rows get a background colour; every other row keeps whatever
            // background its view already has.
            if (menuItem.name == "g18") {
                itemView.setBackgroundColor(Color.parseColor("#f4f4f4"))
            } else if (menuItem.name == "g20") {
                itemView.setBackgroundColor(Color.parseColor("#ececec"))
            }
        }
    }
}
