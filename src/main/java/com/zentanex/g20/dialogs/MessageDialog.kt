/*
 * Shows a message in a BaseDialog with a close button and an optional title. A null title hides
 * the title view, while an empty string still shows it with no text. The window is made
 * transparent and full width so only the layout's own shape is visible.
 */
package com.zentanex.g20.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R

class MessageDialog(context: Context, private val message: String, private val title: String? = null) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message)

        // The transparent background lets the layout draw its own frame. setLayout makes the
        // dialog full width and only as tall as its content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)

        val messageTextView = findViewById<TextView>(R.id.message)
        messageTextView.text = message
        val titleTextView = findViewById<TextView>(R.id.title)

        title?.let {
            titleTextView.text = title
        } ?: run {
            titleTextView.visibility =  View.GONE
        }


        val closeButton = findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener { dismiss() }
    }
}
