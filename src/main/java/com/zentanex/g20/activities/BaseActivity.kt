/*
 * Base for the app's screens. On creation it lets the window lay out past the system bars and
 * reports a screen view to the app's analytics tracker. It also wraps the base context with
 * Calligraphy and finishes the activity when the Up/home item is chosen. A set of factory methods
 * builds message, error and retry dialogs from string resources; in the retry variants the action
 * dismisses the dialog before running the callback. initializeToolbar must run after the content
 * view holding R.id.toolbar is set, because toolbar is lateinit and reading it earlier throws.
 */
package com.zentanex.g20.activities

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.zentanex.g20.Application
import com.zentanex.g20.R
import com.zentanex.g20.dialogs.BaseDialog
import com.zentanex.g20.dialogs.MessageDialog
import com.zentanex.g20.dialogs.MessageWithActionDialog
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.network.ApiClient
import com.zentanex.g20.network.ApiConnectionError

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar
    protected var toolbarTitle: TextView? = null
    /**
     * The cast throws ClassCastException unless the manifest's application class is
     * com.zentanex.g20.Application.
     */
    protected val app: Application get() = application as Application
    protected val apiClient: ApiClient get() = app.apiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // The tracker may be null, and the safe calls then skip analytics. The screen name is set
        // before the hit is sent so the view hit carries it.
        app.defaultTracker?.setScreenName(getScreenName())
        app.defaultTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    fun trackAnalytics(category: String, action: String, label: String? = null, value: Long = 0) {
        app.defaultTracker?.send(HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build()
        )
    }

    // Class name without the trailing "Activity"
    protected open fun getScreenName(): String {
        var name = javaClass.simpleName
        if (name.endsWith("Activity")) {
            // Because the name ends with the suffix, its last occurrence is the suffix, so
            // "LoginActivity" becomes "Login". Names without the suffix are returned unchanged.
            val i = name.lastIndexOf("Activity")
            name = name.substring(0, i)
        }
        return name
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Returns true for every item, so each selection is reported as handled even when it is
        // not home.
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    fun getConnectionErrorDialog(): BaseDialog
            = MessageDialog(this, getString(R.string.connection_error_message), getString(R.string.connection_error_title))

    fun getConnectionErrorDialogWithRetry(retryCallback: () -> Unit): BaseDialog {
        val dialog = MessageWithActionDialog(
                this,
                getString(R.string.connection_error_message),
                getString(R.string.retry_button),
                getString(R.string.connection_error_title)
        )
        // Dismissing first closes this dialog before the retry runs, which may itself show another
        // dialog.
        dialog.setOnActionClick {
            dialog.dismiss()
            retryCallback()
        }
        return dialog
    }

    fun getInternalErrorDialog(): BaseDialog
            = MessageDialog(this, getString(R.string.internal_error_message), getString(R.string.internal_error_title))

    fun getInternalErrorDialogWithRetry(retryCallback: () -> Unit): BaseDialog {
        val dialog = MessageWithActionDialog(
                this,
                getString(R.string.internal_error_message),
                getString(R.string.retry_button),
                getString(R.string.internal_error_title)
        )
        dialog.setOnActionClick {
            dialog.dismiss()
            retryCallback()
        }
        return dialog
    }

    fun getMessageDialog(title: String, message: String): BaseDialog {
        return MessageDialog(this, message, title)
    }

    fun getMessageDialogWithContinue(title: String, message: String, onDismiss: (() -> Unit)?): BaseDialog {
        val dialog = MessageWithActionDialog(
                this,
                message,
                getString(R.string.continue_button),
                title
        )
        // The button only dismisses. onDismiss is attached to the dismiss listener, so it also
        // runs when the button closes the dialog.
        dialog.setOnActionClick {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            onDismiss?.invoke()
        }

        return dialog
    }

    fun getApiErrorDialog(error : Throwable) : BaseDialog
            = if(error is ApiConnectionError) {
        getConnectionErrorDialog()
    } else {
        getInternalErrorDialog()
    }

    fun getApiErrorDialogWithRetry(error : Throwable, retryCallback : () -> Unit) : BaseDialog
            = if(error is ApiConnectionError) {
        getConnectionErrorDialogWithRetry(retryCallback)
    } else {
        getInternalErrorDialogWithRetry(retryCallback)
    }

    fun getMustUpdateAppDialog(): BaseDialog {
        val dialog = MessageWithActionDialog(
                context = this,
                title = getString(R.string.must_update_app_title),
                message = getString(R.string.must_update_app_message),
                actionText = getString(R.string.must_update_app_button)
        )
        // Unlike the other action dialogs, this action opens the market listing for this package
        // without dismissing the dialog.
        dialog.setOnActionClick {
            Navigator.navigateToMarket(packageName, this)
        }
        dialog.preventClosingDialog(true)
        return dialog
    }

    protected fun initializeToolbar(titleId: Int, backEnabled: Boolean = true) {
        initializeToolbar(getString(titleId), backEnabled)
    }

    protected fun initializeToolbar(title: String, backEnabled: Boolean = true) {
        // Requires a content view that contains R.id.toolbar.
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        // The action bar was set just above, so it is present here. The built-in title is hidden
        // so that only the custom TextView shows the title.
        if(backEnabled) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // If the layout has no toolbarTitle view, this stays null and the title is not shown.
        toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle?.text = title
    }
}
