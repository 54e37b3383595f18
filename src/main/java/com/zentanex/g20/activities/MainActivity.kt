/*
 * Hosts the main screen: a toolbar, a navigation drawer driven by MainMenuController, and a
 * content area whose fragment is swapped through changeFragment, starting with HomeFragment.
 * Social icons open external pages through Navigator.
 */
package com.zentanex.g20.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import com.zentanex.g20.R
import com.zentanex.g20.fragments.HomeFragment
import com.zentanex.g20.lib.MainMenuController
import com.zentanex.g20.lib.Navigator
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)

    initializeToolbar(getString(R.string.news_title))

    MainMenuController(this, drawerLayout, toolbar)

    changeFragment(HomeFragment())

    //Social networks onclick
    twitterIcon.setOnClickListener { Navigator.navigateToUrl("https://twitter.com/exampleorg", this) }
    instagramIcon.setOnClickListener { Navigator.navigateToUrl("https://www.instagram.com/exampleorg/", this) }
    facebookIcon.setOnClickListener { Navigator.navigateToUrl("https://www.facebook.com/exampleorg", this) }
    youtubeIcon.setOnClickListener { Navigator.navigateToUrl("https://www.youtube.com/exampleorg", this) }
    flickrIcon.setOnClickListener { Navigator.navigateToUrl("https://www.flickr.com/exampleorglocal", this) }
  }

  // An empty screen name, unlike DocumentDetailActivity, which builds one from its document.
  override fun getScreenName(): String = ""

  // Back closes an open drawer first and only leaves the activity once the drawer is shut.
  override fun onBackPressed() {
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START)
    } else {
      super.onBackPressed()
    }
  }

  fun changeFragment(fragment: Fragment) {
    // Both toolbar buttons are hidden before every swap; nothing in this class shows them again.
    toolbar.findViewById<ImageButton>(R.id.createButton).visibility = View.GONE
    toolbar.findViewById<ImageButton>(R.id.switchView).visibility = View.GONE

    // replace is not added to the back stack, so Back leaves the activity instead of restoring the
    // previous fragment.
    supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
  }
}
