/*
 * Sets up the navigation drawer by tying the drawer toggle to the toolbar, then fills a vertical
 * list inside the drawer with a fixed set of menu entries. All the work happens in the
 * constructor, so the activity's layout must already be inflated when this is built. That layout
 * has to hold the drawer, the toolbar and menuRecyclerView.
 */
package com.zentanex.g20.lib

import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.adapters.MenuAdapter
import com.zentanex.g20.model.MenuItem

class MainMenuController(val activity: MainActivity, val drawerLayout: DrawerLayout, val toolbar: Toolbar) {
    private val recyclerView: RecyclerView

    init {
        val drawerToggle = ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(drawerToggle)
        // Calling syncState after registering the listener makes the toolbar icon match the
        // drawer's current open or closed state.
        drawerToggle.syncState()

        recyclerView = activity.findViewById(R.id.menuRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Runs last because it uses recyclerView, which is assigned just above.
        initializeMenuOptions()
    }

    private fun initializeMenuOptions() {
        // Each entry pairs a fixed string with a localized label from resources, and the adapter
        // receives them in the order they are added.
        val menuItemInfoList = ArrayList<MenuItem>()
        menuItemInfoList.add(MenuItem("home", activity.getString(R.string.menu_home)))
        menuItemInfoList.add(MenuItem("news", activity.getString(R.string.menu_news)))
        menuItemInfoList.add(MenuItem("photos", activity.getString(R.string.menu_photos)))
        menuItemInfoList.add(MenuItem("videos", activity.getString(R.string.menu_videos)))
        menuItemInfoList.add(MenuItem("calendar", activity.getString(R.string.menu_calendar)))
        menuItemInfoList.add(MenuItem("delegates", activity.getString(R.string.menu_delegates)))
        menuItemInfoList.add(MenuItem("press", activity.getString(R.string.menu_press)))
        menuItemInfoList.add(MenuItem("argentina", activity.getString(R.string.menu_argentina)))
        menuItemInfoList.add(MenuItem("g18", activity.getString(R.string.menu_g18)))
        menuItemInfoList.add(MenuItem("g20", activity.getString(R.string.menu_g20)))

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = MenuAdapter(menuItemInfoList, activity, drawerLayout)
    }
}
