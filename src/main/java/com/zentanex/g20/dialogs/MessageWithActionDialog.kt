/*
 * Shows a full-width dialog with a message, an optional title, one action button and a close icon.
 * Callers build it, set the action listener and the closing options, then show it. onCreate reads
 * those settings once, so changes made after the dialog is first shown do not reach the views.
 * preventClosingDialog controls both the back/outside cancel and the close icon.
 */
package com.zentanex.g20.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R

class MessageWithActionDialog(context: Context, private val message: String, private val actionText: String, private val title: String? = null) : BaseDialog(context) {

    /**
     * Checked only in onCreate: if it is still null then, the action button gets no click handler.
     * The handler does not dismiss the dialog on its own.
     */
    private var onActionClick: (() -> Unit)? = null
    fun setOnActionClick(listener: () -> Unit) { onActionClick = listener }
    var showClose: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message_action)

        // A transparent window background lets only the layout's own background show. The width
        // fills the screen while the height follows the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val messageTextView = findViewById<TextView>(R.id.message)
        messageTextView.text = message

        val titleTextView = findViewById<TextView>(R.id.title)

        if (title != null) {
            titleTextView.text = title
        } else {
            titleTextView.visibility = View.GONE
        }

        val actionButton = findViewById<Button>(R.id.actionButton)
        actionButton.text = actionText
        if (onActionClick != null) {
            actionButton.setOnClickListener {
                onActionClick!!.invoke()
            }
        }

        val closeButton = findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener {
            dismiss()
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout when closing is
        // prevented.
        closeButton.visibility = if (showClose) View.VISIBLE else View.INVISIBLE
    }

    fun preventClosingDialog(enabled: Boolean) {
        if (enabled) {
            setCancelable(false)
            showClose = false
        } else {
            setCancelable(true)
            showClose = true
        }
    }
}
